package com.renrinix.renrinix.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable for passing in a Bundle or Intent, so Renrinix must stay Serializable too. BaseModel
 * is not, so errors is not written and comes back null.
 */
public class Clip extends BaseModel implements Serializable {

    private Renrinix renrinix;

    private int id;

    public Renrinix getRenrinix() {
        return renrinix;
    }

    public void setRenrinix(Renrinix renrinix) {
        this.renrinix = renrinix;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Wraps a response holding a clips list.
     */
    public static class Holder {
        private List<Clip> clips;

        public List<Clip> getClips() {
            return clips;
        }

        public void setClips(List<Clip> clips) {
            this.clips = clips;
        }
    }
}

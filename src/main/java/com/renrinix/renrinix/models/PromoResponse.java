/*
 * Response holding a validity flag, a message, a list of clips and the inherited errors map. valid
 * stays false unless it is set.
 */
package com.renrinix.renrinix.models;

import java.util.List;

public class PromoResponse extends BaseModel {

    private boolean valid;

    private String message;

    private List<Clip> clips;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }
}

package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Renrinix;

/**
 * Pairs a renrinix with an id; neither is checked, so either may be null.
 */
public class RenrinixIdEvent {

    private Renrinix renrinix;
    private Integer id;

    public RenrinixIdEvent(Renrinix renrinix, Integer id) {
        this.renrinix = renrinix;
        this.id = id;
    }

    public Renrinix getRenrinix() {
        return renrinix;
    }

    public Integer getId() {
        return id;
    }
}

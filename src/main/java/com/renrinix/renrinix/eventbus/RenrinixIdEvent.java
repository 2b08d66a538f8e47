package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Renrinix;

/**
 * Pairs a renrinix with a retailer id; neither is checked, so either may be null.
 */
public class RenrinixIdEvent {

    private Renrinix renrinix;
    private Integer retailerId;

    public RenrinixIdEvent(Renrinix renrinix, Integer retailerId) {
        this.renrinix = renrinix;
        this.retailerId = retailerId;
    }

    public Renrinix getRenrinix() {
        return renrinix;
    }

    public Integer getRetailerId() {
        return retailerId;
    }
}

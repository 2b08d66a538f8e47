/*
 * Carries a retailer list; getRetailers returns the same reference it was given, so changes made
 * by either side are shared.
 */
package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Retailer;

import java.util.List;

public class RetailersEvent {

    private List<Retailer> retailers;

    public RetailersEvent(List<Retailer> retailers) {
        this.retailers = retailers;
    }

    public List<Retailer> getRetailers() {
        return retailers;
    }
}

package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Renrinix;

import java.util.Map;

public class OfferWebsiteVisitEvent extends Event {
    private Renrinix renrinix;

    public OfferWebsiteVisitEvent(Renrinix renrinix) {
        this.renrinix = renrinix;
    }

    /**
     * The renrinix must be non-null, because its properties and business URL are read here.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        addRenrinixProperties(properties, renrinix);
        properties.put("Website URL", renrinix.getBusinessUrl());
    }

    @Override
    public String getCollectionName() {
        return "Visited Offer Website";
    }
}

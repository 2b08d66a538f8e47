/*
 * Received Beam event for a message with a title and body. The renrinix count, retailer id and
 * location id come from optional setters, and any left unset are sent as 0.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class ReceivedBeamEvent extends Event {
    private String messageTitle;
    private String messageBody;
    private int renrinixCount;
    private int retailerId;
    private int locationId;

    public ReceivedBeamEvent(String messageTitle, String messageBody) {
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    /**
     * Title and body may be null and are sent as such; the three counts and ids are ints, so a
     * real 0 cannot be told apart from not set.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Message Title", messageTitle);
        properties.put("Message Body", messageBody);
        properties.put("Renrinix Count", renrinixCount);
        properties.put("Retailer ID", retailerId);
        properties.put("Location ID", locationId);
    }

    @Override
    public String getCollectionName() {
        return "Received Beam";
    }

    public void setRenrinixCount(int renrinixCount) {
        this.renrinixCount = renrinixCount;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }
}

/*
 * Pressed Checkout event recording the clip count passed in under Number of Clips, the same key
 * the cashier verification event uses.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class PressedCheckoutEvent extends Event {
    private int numberOfClips;

    public PressedCheckoutEvent(int numberOfClips) {
        this.numberOfClips = numberOfClips;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Number of Clips", numberOfClips);
    }

    @Override
    public String getCollectionName() {
        return "Pressed Checkout";
    }
}

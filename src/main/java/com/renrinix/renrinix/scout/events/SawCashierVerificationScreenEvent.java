/*
 * Saw Cashier Verification Screen event recording the clip count it was built with under Number of
 * Clips, matching the checkout event's key.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class SawCashierVerificationScreenEvent extends Event {
    private int numberOfClips;

    public SawCashierVerificationScreenEvent(int numberOfClips) {
        this.numberOfClips = numberOfClips;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Number of Clips", numberOfClips);
    }

    @Override
    public String getCollectionName() {
        return "Saw Cashier Verification Screen";
    }
}

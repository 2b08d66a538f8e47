/*
 * Analytics event named "Started Scanning" whose addProperties puts nothing into the property map.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class StartedScanningEvent extends Event {

    @Override
    protected void addProperties(Map<String, Object> properties) {
        // No-op
    }

    @Override
    public String getCollectionName() {
        return "Started Scanning";
    }
}

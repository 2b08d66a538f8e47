/*
 * Analytics event named "Started Session" whose addProperties adds nothing to the property map.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class SessionStartEvent extends Event {

    @Override
    protected void addProperties(Map<String, Object> properties) {
        // No-op
    }

    @Override
    public String getCollectionName() {
        return "Started Session";
    }
}

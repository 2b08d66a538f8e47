/*
 * First App Launch event, adding no keys beyond the shared device, client and time properties.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class FirstAppLaunchEvent extends Event {
    @Override
    protected void addProperties(Map<String, Object> properties) {
    }

    @Override
    public String getCollectionName() {
        return "First App Launch";
    }
}

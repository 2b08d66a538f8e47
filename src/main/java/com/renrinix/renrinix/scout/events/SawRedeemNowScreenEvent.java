/*
 * Saw Redeem Now Screen event, adding no keys beyond the shared device, client and time
 * properties.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class SawRedeemNowScreenEvent extends Event {
    @Override
    protected void addProperties(Map<String, Object> properties) {

    }

    @Override
    public String getCollectionName() {
        return "Saw Redeem Now Screen";
    }
}

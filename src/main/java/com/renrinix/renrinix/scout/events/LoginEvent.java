/*
 * Logged In event whose one extra key, Type, holds the constructor's login type string as given,
 * null included.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class LoginEvent extends Event {
    private String type;

    public LoginEvent(String type) {
        this.type = type;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Type", type);
    }

    @Override
    public String getCollectionName() {
        return "Logged In";
    }
}

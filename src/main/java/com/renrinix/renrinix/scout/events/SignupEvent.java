/*
 * Analytics event "Signed Up" that reports the type given at construction under "Type", which is
 * null if null was passed.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class SignupEvent extends Event {

    private String type;

    public SignupEvent(String type) {
        this.type = type;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Type", type);
    }

    @Override
    public String getCollectionName() {
        return "Signed Up";
    }
}

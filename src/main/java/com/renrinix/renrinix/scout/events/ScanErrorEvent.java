/*
 * Scan Error event that sends the error message it was built with under Error Message; a null
 * message is sent as null.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class ScanErrorEvent extends Event {
    private String errorMessage;

    public ScanErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Error Message", errorMessage);
    }

    @Override
    public String getCollectionName() {
        return "Scan Error";
    }
}

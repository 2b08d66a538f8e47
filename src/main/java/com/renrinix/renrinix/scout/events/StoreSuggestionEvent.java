/*
 * Analytics event "Suggested Store" carrying one suggestion string, fixed at construction and put
 * unchanged under the "Suggestion" property.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class StoreSuggestionEvent extends Event {

    private String suggestion;

    public StoreSuggestionEvent(String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Suggestion", suggestion);
    }

    @Override
    public String getCollectionName() {
        return "Suggested Store";
    }

}

/*
 * Searched event recording the text entered, the page searched from and the number of results. All
 * three are fixed at construction and sent as given.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class SearchEvent extends Event {
    private String text;
    private String page;
    private int resultCount;

    public SearchEvent(String text, String page, int resultCount) {
        this.text = text;
        this.page = page;
        this.resultCount = resultCount;
    }

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Text Entered", text);
        properties.put("Page", page);
        properties.put("Result Set Count", resultCount);
    }

    @Override
    public String getCollectionName() {
        return "Searched";
    }
}

/*
 * Saw Renrinix event recording that one renrinix appeared at a list position; the impression count
 * is supplied by the caller, not counted here.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Renrinix;

import java.util.Map;

public class RenrinixImpressionEvent extends Event {
    private Renrinix renrinix;
    private int listIndex;
    private int impressionCount;

    /**
     * The renrinix must be non-null, since all its renrinix keys are read when the properties are
     * built.
     */
    public RenrinixImpressionEvent(Renrinix renrinix, int listIndex, int impressionCount) {
        this.renrinix = renrinix;
        this.listIndex = listIndex;
        this.impressionCount = impressionCount;
    }

    /**
     * Renrinix properties come first, then list index and impression count.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        addRenrinixProperties(properties, renrinix);
        properties.put("List Index", listIndex);
        properties.put("Impression Count", impressionCount);
    }

    @Override
    public String getCollectionName() {
        return "Saw Renrinix";
    }
}

/*
 * Selected Retailer event recording a change from one retailer to another.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Retailer;

import java.util.Map;

public class RetailerSelectionEvent extends Event {

    private Retailer previousRetailer;
    private Retailer selectedRetailer;

    public RetailerSelectionEvent(Retailer previousRetailer, Retailer selectedRetailer) {
        this.previousRetailer = previousRetailer;
        this.selectedRetailer = selectedRetailer;
    }

    /**
     * Each side is null-checked on its own, and a null retailer sends null id and name. For
     * example, a first selection with no previous retailer sends null Previous keys and the new
     * retailer's values.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Previous Retailer ID", (previousRetailer == null) ? null : previousRetailer.getId());
        properties.put("Previous Retailer Name", (previousRetailer == null) ? null : previousRetailer.getCompanyName());
        properties.put("Selected Retailer ID", (selectedRetailer == null) ? null : selectedRetailer.getId());
        properties.put("Selected Retailer Name", (selectedRetailer == null) ? null : selectedRetailer.getCompanyName());
    }

    @Override
    public String getCollectionName() {
        return "Selected Retailer";
    }
}

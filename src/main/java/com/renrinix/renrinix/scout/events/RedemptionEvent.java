/*
 * Redeemed event for one clip. It adds clip and renrinix keys, the distribution type, till details
 * and the retailer.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;

import java.util.Map;

public class RedemptionEvent extends Event {

    private Clip clip;
    private boolean selfCheckout;
    private String tillShortcode;
    private Retailer retailer;

    public RedemptionEvent(Clip clip) {
        this.clip = clip;
    }

    /**
     * setRetailer must be called before the properties are built, because the retailer's id and
     * name are read without a null check. selfCheckout defaults to false and tillShortcode to null
     * if their setters are not called.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        addClipProperties(properties, clip);
        properties.put("Type", clip.getRenrinix().getDistributionStrategy());
        properties.put("Self Checkout Till", selfCheckout);
        properties.put("Till Shortcode", tillShortcode);
        properties.put("Retailer ID", retailer.getId());
        properties.put("Retailer Name", retailer.getCompanyName());
    }

    @Override
    public String getCollectionName() {
        return "Redeemed";
    }

    public void setSelfCheckout(boolean selfCheckout) {
        this.selfCheckout = selfCheckout;
    }

    public void setRetailer(Retailer retailer) {
        this.retailer = retailer;
    }

    public void setTillShortcode(String tillShortcode) {
        this.tillShortcode = tillShortcode;
    }
}

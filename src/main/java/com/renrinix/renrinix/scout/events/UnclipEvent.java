package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;

import java.util.Map;

public class UnclipEvent extends Event {

    private Clip clip;
    private String promoCode;
    private String page;
    private int listIndex;
    private Retailer retailer;

    public UnclipEvent(Clip clip, Retailer retailer) {
        this.clip = clip;
        this.retailer = retailer;
    }

    /**
     * The clip and its renrinix must be non-null. The retailer may be null, and then its fields are
     * left out.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {

        properties.put("Type", clip.getRenrinix().getDistributionStrategy());
        properties.put("Page", page);
        // True only when the renrinix's customer clip count is 0 at the moment properties are
        // built.
        properties.put("Is Unclip", clip.getRenrinix().getCustomerClipsCount() == 0);
        properties.put("Promo Code Used", promoCode);

        if (retailer != null) {
            properties.put("Retailer ID", retailer.getId());
            properties.put("Retailer Name", retailer.getCompanyName());
        }

        properties.put("List Index", listIndex);

        addClipProperties(properties, clip);
    }

    @Override
    public String getCollectionName() {
        return "Unclipped";
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    /**
     * The value passed here is sent as the "Page" property.
     */
    public void setPage(String page) {
        this.page = page;
    }
}

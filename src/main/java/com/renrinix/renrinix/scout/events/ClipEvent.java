package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;

import java.util.Map;

public class ClipEvent extends Event {

    private Clip clip;
    private Retailer retailer;
    private String page;
    private int listIndex;
    private String promoCode;

    public ClipEvent(Clip clip, Retailer retailer) {
        this.clip = clip;
        this.retailer = retailer;
    }

    /**
     * "Is Unclip" is true only when the renrinix's customer clip count is 0. Retailer keys are left
     * out when no retailer is set. Clip and renrinix keys are added last.
     */
    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Type", clip.getRenrinix().getDistributionStrategy());
        properties.put("Page", page);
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
        return "Clipped";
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

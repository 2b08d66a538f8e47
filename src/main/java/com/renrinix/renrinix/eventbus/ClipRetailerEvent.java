/*
 * Carries a clip, its list index and a Retailer looked up in RetailerCache at construction, so
 * subscribers get a resolved retailer rather than an id.
 */
package com.renrinix.renrinix.eventbus;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.query.RetailerCache;

public class ClipRetailerEvent {

    private Clip clip;
    private Retailer retailer;
    private int index;

    public ClipRetailerEvent(Clip clip, Integer retailerId, int index) {
        this.clip = clip;

        // -1 marks a missing retailer

        if (retailerId != null && retailerId != -1) {
            // A null or -1 id skips the lookup and leaves retailer null, so getRetailer may return
            // null.
            retailer = RetailerCache.getRetailerById(retailerId);
        }

        this.index = index;
    }

    public Retailer getRetailer() {
        return retailer;
    }

    public Clip getClip() {
        return clip;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Describes a checkout as a "Checked Out" analytics event. Callers fill scan time, clips, till and
 * retailer through the setters, and addProperties flattens them into a count, a face-value total
 * and an id list. Clips and retailer must be set before properties are built, because
 * addProperties dereferences both without null checks.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionEvent extends Event {

    private long scanDurationMillis;
    private List<Clip> clips;
    private boolean selfCheckout;
    private Retailer retailer;
    private String tillShortcode;

    @Override
    protected void addProperties(Map<String, Object> properties) {

        properties.put("Scan Duration (ms)", scanDurationMillis);
        // clips.size() runs before toClipIds, so a null list fails here even though toClipIds
        // itself accepts null.
        properties.put("Number of Clips", clips.size());
        properties.put("Total Face Value (Cents)", sumFaceValueCents());
        properties.put("Till Shortcode", tillShortcode);
        properties.put("Self Checkout Till", selfCheckout);
        properties.put("Retailer ID", retailer.getId());
        properties.put("Retailer Name", retailer.getCompanyName());
        properties.put("Clip IDs", toClipIds(clips));
    }

    /**
     * Sums face values over all clips, so clips of 50 and 125 cents give 175. Every clip needs a
     * renrinix, and a clip listed twice counts twice.
     */
    private int sumFaceValueCents() {
        int faceValueTotalCents = 0;
        for (Clip clip : clips) {
            faceValueTotalCents += clip.getRenrinix().getFaceValueCents();
        }
        return faceValueTotalCents;
    }

    private List<Integer> toClipIds(List<Clip> clips) {
        // A null input gives null rather than an empty list; an empty input gives an empty list,
        // and ids keep the order of the clips.
        List<Integer> ids = null;
        if (clips != null) {
            ids = new ArrayList<Integer>();
            for (Clip clip : clips) {
                ids.add(clip.getId());
            }
        }
        return ids;
    }

    @Override
    public String getCollectionName() {
        return "Checked Out";
    }

    public void setScanTime(long scanTimeMillis) {
        // Stored as a duration in milliseconds and reported as "Scan Duration (ms)".
        scanDurationMillis = scanTimeMillis;
    }

    public void setClips(List<Clip> clips) {
        this.clips = clips;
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

/*
 * Serializable retailer model with ids, names, image strings, counts, favorite and top-store flags
 * and a list of renrinix. Several getters are renamed for JSON. Identity is the id alone, and
 * equals and hashCode both use it. The clipped savings total is recomputed on every read from the
 * renrinix that RenrinixCache returns for this retailer.
 */
package com.renrinix.renrinix.models;

import com.renrinix.renrinix.query.RenrinixCache;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the Renrinix list it holds must be too. The inherited errors field is not
 * written.
 */
public class Retailer extends BaseModel implements Serializable {

    private static final String TAG = Retailer.class.getSimpleName();

    private int id;

    /**
     * A count as received, not derived from myCoupgons.
     */
    private int renrinixCount;

    private String companyName;

    private String retailerLogo;

    private String distanceString;

    /**
     * Overwritten by every getClippedSavingsCents call, so a value passed to the setter is never
     * returned by the getter.
     */
    private int clippedSavingsCents;

    private int numberOfClips;

    /**
     * Mapped to the JSON key coupgons. Renrinix is Serializable, so the list's elements are
     * written along with this retailer.
     */
    private List<Renrinix> myCoupgons;

    /**
     * Starts as an empty string rather than null, so the getter returns a non-null string until
     * null is set.
     */
    private String nearestLocationName = "";

    private String coverPhotoHdpiUrl;

    private boolean favorite;

    private String retailerWatermark;

    private boolean topStore;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRenrinixCount() {
        return renrinixCount;
    }

    public void setRenrinixCount(int renrinixCount) {
        this.renrinixCount = renrinixCount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRetailerLogo() {
        return retailerLogo;
    }

    public void setRetailerLogo(String retailerLogo) {
        this.retailerLogo = retailerLogo;
    }

    @JsonProperty("watermark_default")
    public String getRetailerWatermark() {
        return retailerWatermark;
    }

    public void setRetailerWatermark(String retailerWatermark) {
        this.retailerWatermark = retailerWatermark;
    }

    public String getDistanceString() {
        return distanceString;
    }

    public void setDistanceString(String distanceString) {
        this.distanceString = distanceString;
    }

    public String getNearestLocationName() {
        return nearestLocationName;
    }

    public void setNearestLocationName(String nearestLocationName) {
        this.nearestLocationName = nearestLocationName;
    }

    /**
     * Resets the field to 0, then adds faceValueCents times customerClipsCount for each cached
     * renrinix. For example, 150 cents clipped twice plus 200 cents clipped once gives 500. The
     * sum is int arithmetic, and the loop needs a non-null list.
     */
    public int getClippedSavingsCents() {
        clippedSavingsCents = 0;

        List<Renrinix> coupgonsFromCache = RenrinixCache.getCoupgonsForRetailer(this);
        for (Renrinix renrinix : coupgonsFromCache) {
            clippedSavingsCents += (renrinix.getFaceValueCents() * renrinix.getCustomerClipsCount());
        }
        return clippedSavingsCents;
    }

    public void setClippedSavingsCents(int clippedSavingsCents) {
        this.clippedSavingsCents = clippedSavingsCents;
    }

    @JsonProperty("coupgons")
    public List<Renrinix> getMyCoupgons() {
        return myCoupgons;
    }

    public void setMyCoupgons(List<Renrinix> myCoupgons) {
        this.myCoupgons = myCoupgons;
    }

    @JsonProperty("favourite")
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isTopStore() {
        return topStore;
    }

    public void setTopStore(boolean topStore) {
        this.topStore = topStore;
    }

    public int getNumberOfClips() {
        return numberOfClips;
    }

    public void setNumberOfClips(int numberOfClips) {
        this.numberOfClips = numberOfClips;
    }

    @JsonProperty("cover_photo_android_hdpi")
    public String getCoverPhotoHdpiUrl() {
        return coverPhotoHdpiUrl;
    }

    public void setCoverPhotoHdpiUrl(String coverPhotoHdpiUrl) {
        this.coverPhotoHdpiUrl = coverPhotoHdpiUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // The getClass test means a subclass instance never equals a Retailer, and after that only
        // id is compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Retailer that = (Retailer) obj;
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals for sets and maps.
        return id;
    }

    /**
     * Wrapper for a response whose list sits under the retailers key.
     */
    public static class Holder {
        private List<Retailer> retailers;

        @JsonProperty("retailers")
        public List<Retailer> getRetailers() {
            return retailers;
        }

        public void setRetailers(List<Retailer> retailers) {
            this.retailers = retailers;
        }
    }
}

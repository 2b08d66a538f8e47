/*
 * Serializable model holding texts, dates and messages as strings, a value in cents, counters,
 * availability flags, image strings and the ids of valid retailers. Most members are plain
 * accessors, and @JsonProperty on several getters maps them to differently named JSON keys.
 * getTagDrawable turns bannerClass into a tag drawable. The two formatting methods rewrite the
 * expires and clippable messages into a braced form. BaseModel is not Serializable, so Java
 * serialization does not write the inherited errors map.
 */
package com.renrinix.renrinix.models;

import com.renrinix.renrinix.R;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Renrinix extends BaseModel implements Serializable {

    private int id;

    private String headline;

    private String heading;

    private String legal;

    private boolean featured;

    /**
     * Dates are kept as strings exactly as received, and nothing here parses them. The same holds
     * for clipUntil.
     */
    private String expiryDate;

    private String clipUntil;

    private String subheading;

    private String businessUrl;

    /**
     * Value in cents, which Retailer.getClippedSavingsCents multiplies by customerClipsCount.
     */
    private int faceValueCents;

    private boolean clippedByUser;

    private boolean soldOut;

    private boolean limitedRedemptionStrategy;

    /**
     * clipAvailable and unclipAvailable are separate flags as received. Nothing here derives one
     * from the other or from the counters.
     */
    private boolean clipAvailable;

    private boolean unclipAvailable;

    /**
     * Multiplied by faceValueCents in Retailer.getClippedSavingsCents, so it feeds the retailer's
     * savings total.
     */
    private int customerClipsCount;

    /**
     * A pre-formatted string, separate from the cents total that Retailer computes.
     */
    private String customerClippedSavings;

    /**
     * Counters default to 0 when absent. Nothing here checks redemptionsCount against
     * redemptionLimit or customerClipsCount against maximumClips.
     */
    private int redemptionsCount;

    private int redemptionLimit;

    private int maximumClips;

    private boolean expired;

    /**
     * Read from expires_in because the getter's annotation renames the whole property.
     * getFormattedExpiresInString requires it to be non-null.
     */
    private String expiresInMessage;

    /**
     * Mapped to clippable_for, and getFormattedClippableForString requires it to be non-null.
     */
    private String clippableForMessage;

    /**
     * Kept as a free string, independent of the limitedRedemptionStrategy flag.
     */
    private String distributionStrategy;

    private String bannerMessage;

    /**
     * Must be non-null before getTagDrawable is called, because that method calls equals on it.
     */
    private String bannerClass;

    private String departmentName;

    private String searchFields;

    /**
     * The image fields map to img_thumb and img_full through the getter annotations.
     */
    private String imageThumb;

    private String imageFull;

    /**
     * Starts true, so a response that omits shareable leaves the renrinix shareable.
     */
    private boolean shareable = true;

    /**
     * Mapped to the JSON key retailers through the getter's annotation.
     */
    private List<Integer> validRetailers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getBusinessUrl() {
        return businessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        this.businessUrl = businessUrl;
    }

    public int getFaceValueCents() {
        return faceValueCents;
    }

    public void setFaceValueCents(int faceValueCents) {
        this.faceValueCents = faceValueCents;
    }

    public int getCustomerClipsCount() {
        return customerClipsCount;
    }

    public void setCustomerClipsCount(int customerClipsCount) {
        this.customerClipsCount = customerClipsCount;
    }

    public String getCustomerClippedSavings() {
        return customerClippedSavings;
    }

    public void setCustomerClippedSavings(String customerClippedSavings) {
        this.customerClippedSavings = customerClippedSavings;
    }

    public int getRedemptionsCount() {
        return redemptionsCount;
    }

    public void setRedemptionsCount(int redemptionsCount) {
        this.redemptionsCount = redemptionsCount;
    }

    public int getRedemptionLimit() {
        return redemptionLimit;
    }

    public void setRedemptionLimit(int redemptionLimit) {
        this.redemptionLimit = redemptionLimit;
    }

    public int getMaximumClips() {
        return maximumClips;
    }

    public void setMaximumClips(int maximumClips) {
        this.maximumClips = maximumClips;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @JsonProperty("expires_in")
    public String getExpiresInMessage() {
        return expiresInMessage;
    }

    public void setExpiresInMessage(String expiresInMessage) {
        this.expiresInMessage = expiresInMessage;
    }

    public String getDistributionStrategy() {
        return distributionStrategy;
    }

    public void setDistributionStrategy(String distributionStrategy) {
        this.distributionStrategy = distributionStrategy;
    }

    public String getBannerMessage() {
        return bannerMessage;
    }

    public void setBannerMessage(String bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    public String getBannerClass() {
        return bannerClass;
    }

    public void setBannerClass(String bannerClass) {
        this.bannerClass = bannerClass;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSearchFields() {
        return searchFields;
    }

    public void setSearchFields(String searchFields) {
        this.searchFields = searchFields;
    }

    /**
     * The is_ prefix is part of the JSON key, so the key does not follow from the getter name
     * isClippedByUser.
     */
    @JsonProperty(value = "is_clipped_by_user")
    public boolean isClippedByUser() {
        return clippedByUser;
    }

    public void setClippedByUser(boolean clippedByUser) {
        this.clippedByUser = clippedByUser;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public boolean isLimitedRedemptionStrategy() {
        return limitedRedemptionStrategy;
    }

    public void setLimitedRedemptionStrategy(boolean limitedRedemptionStrategy) {
        this.limitedRedemptionStrategy = limitedRedemptionStrategy;
    }

    public boolean isClipAvailable() {
        return clipAvailable;
    }

    public void setClipAvailable(boolean clipAvailable) {
        this.clipAvailable = clipAvailable;
    }

    public boolean isUnclipAvailable() {
        return unclipAvailable;
    }

    public void setUnclipAvailable(boolean unclipAvailable) {
        this.unclipAvailable = unclipAvailable;
    }

    @JsonProperty("img_thumb")
    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    @JsonProperty("img_full")
    public String getImageFull() {
        return imageFull;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    @JsonProperty("retailers")
    public List<Integer> getValidRetailers() {
        return validRetailers;
    }

    public void setValidRetailers(List<Integer> validRetailers) {
        this.validRetailers = validRetailers;
    }

    /**
     * soldout, limited, redeemed and instore each have their own tag, promotion and gift share
     * one, and isFlat picks the flat variant. So "gift" with isFlat true gives
     * item_tag_promotion_flat. Any other value returns -1, so callers must check the result before
     * using it as a resource id. A null bannerClass throws NullPointerException.
     */
    public int getTagDrawable(boolean isFlat) {
        if (bannerClass.equals("soldout")) {
            return isFlat ? R.drawable.item_tag_soldout_flat : R.drawable.item_tag_soldout;
        } else if (bannerClass.equals("limited")) {
            return isFlat ? R.drawable.item_tag_limited_flat : R.drawable.item_tag_limited;
        } else if (bannerClass.equals("redeemed")) {
            return isFlat ? R.drawable.item_tag_redeemed_flat : R.drawable.item_tag_redeemed;
        } else if (bannerClass.equals("promotion") || bannerClass.equals("gift")) {
            return isFlat ? R.drawable.item_tag_promotion_flat : R.drawable.item_tag_promotion;
        } else if (bannerClass.equals("instore")) {
            return isFlat ? R.drawable.item_tag_instore_flat : R.drawable.item_tag_instore;
        } else
            return -1;
    }

    public String getClipUntil() {
        return clipUntil;
    }

    public void setClipUntil(String clipUntil) {
        this.clipUntil = clipUntil;
    }

    @JsonProperty("clippable_for")
    public String getClippableForMessage() {
        return clippableForMessage;
    }

    public void setClippableForMessage(String clippableForMessage) {
        this.clippableForMessage = clippableForMessage;
    }

    /**
     * Replaces every ": " with " {" and appends "}", so "Clip for: 3 days" becomes "Clip for {3
     * days}". With no ": " only the brace is appended, and a null message throws
     * NullPointerException.
     */
    public String getFormattedClippableForString() {
        return clippableForMessage.replace(": ", " {") + "}";
    }

    /**
     * Same rewrite for expiresInMessage, which is read from expires_in.
     */
    public String getFormattedExpiresInString() {
        return expiresInMessage.replace(": ", " {") + "}";
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    /**
     * Wrapper for a response whose list sits under the coupgons key.
     */
    public static class Holder {
        private List<Renrinix> coupgons;

        @JsonProperty("coupgons")
        public List<Renrinix> getCoupgons() {
            return coupgons;
        }

        public void setCoupgons(List<Renrinix> coupgons) {
            this.coupgons = coupgons;
        }
    }
}

/*
 * User model whose Jackson annotations make some properties read-only, some write-only and rename
 * others. Dates of birth are stored as yyyy-MM-dd and converted to and from MM/dd/yyyy by the
 * formatted accessors. On first read, a null preferred language falls back to the code from
 * LanguageUtils. Unlike Renrinix and Retailer, it is not Serializable.
 */
package com.renrinix.renrinix.models;

import com.renrinix.renrinix.utilities.LanguageUtils;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class User extends BaseModel {

    private static final String TAG = User.class.getSimpleName();

    private int userId;

    private String clippedSavings;

    private String redeemedSavings;

    private String preferredLanguage;

    private String email;

    private String postalCode;

    private String facebookId;

    private String gender;

    /**
     * Stored as yyyy-MM-dd, and the plain getter and setter pass it through unchanged.
     */
    private String dateOfBirth;

    private boolean inStorePromosEnabled;

    private String tempPassword;

    private String passwordConfirmation;

    private boolean beaconTrackingEnabled;

    private boolean nearLocationWithPromos;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Parses yyyy-MM-dd and reformats it as MM/dd/yyyy, so "1990-04-23" becomes "04/23/1990". Null
     * stays null, and an unparseable value is logged and returned as stored. Parsing is lenient by
     * default, so out-of-range parts roll over: "1990-13-01" comes back as "01/01/1991".
     */
    public String getFormattedDateOfBirth() {
        if (dateOfBirth == null) {
            return null;
        }

        // A new formatter is made on each call because SimpleDateFormat keeps mutable state while
        // parsing and formatting.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = inputFormat.parse(dateOfBirth);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

            return outputFormat.format(date);
        } catch (ParseException e) {
            Timber.e(e, StringFormatter.getStackTrace(e));
        }
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * The inverse of getFormattedDateOfBirth: "04/23/1990" is stored as "1990-04-23". On a parse
     * failure the error is logged and dateOfBirth keeps its previous value.
     */
    public void setFormattedDateOfBirth(String dateOfBirth) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = inputFormat.parse(dateOfBirth);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

            this.dateOfBirth = outputFormat.format(date);
        } catch (ParseException e) {
            Timber.e(e, StringFormatter.getStackTrace(e));
        }
    }

    /**
     * Serialized under enable_in_store_promotion_setting.
     */
    @JsonProperty("enable_in_store_promotion_setting")
    public boolean isInStorePromosEnabled() {
        return inStorePromosEnabled;
    }

    public void setInStorePromosEnabled(boolean inStorePromosEnabled) {
        this.inStorePromosEnabled = inStorePromosEnabled;
    }

    /**
     * The getter is ignored but the setter is annotated, so the flag is read from JSON but not
     * written back. The same split applies to the clipped and redeemed savings strings.
     */
    @JsonIgnore
    public boolean isBeaconTrackingEnabled() {
        return beaconTrackingEnabled;
    }

    @JsonProperty
    public void setBeaconTrackingEnabled(boolean beaconTrackingEnabled) {
        this.beaconTrackingEnabled = beaconTrackingEnabled;
    }

    @JsonProperty("near_location_with_in_store_promotions")
    public boolean isNearLocationWithPromos() {
        return nearLocationWithPromos;
    }

    @JsonProperty
    public void setNearLocationWithPromos(boolean nearLocationWithPromos) {
        this.nearLocationWithPromos = nearLocationWithPromos;
    }

    /**
     * Written to JSON under password, while the ignored setter keeps it from being read back in.
     */
    @JsonProperty("password")
    public String getTempPassword() {
        return tempPassword;
    }

    @JsonIgnore
    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    @JsonIgnore
    public String getClippedSavings() {
        return clippedSavings;
    }

    @JsonIgnore
    public String getRedeemedSavings() {
        return redeemedSavings;
    }

    @JsonProperty
    public void setClippedSavings(String clippedSavings) {
        this.clippedSavings = clippedSavings;
    }

    @JsonProperty
    public void setRedeemedSavings(String redeemedSavings) {
        this.redeemedSavings = redeemedSavings;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * Fills a null language from LanguageUtils and keeps it, so later calls and serialization
     * return that stored code.
     */
    public String getPreferredLanguage() {
        if (preferredLanguage == null) {
            preferredLanguage = LanguageUtils.getLanguageCode();
        }

        return preferredLanguage;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    /**
     * The field is userId, but the accessors are getId and setId, so the JSON property is id.
     */
    public int getId() {
        return userId;
    }

    @JsonProperty
    public void setId(int id) {
        userId = id;
    }

    /**
     * toString gives the lowercase constant name, such as "male" for MALE.
     */
    public enum Gender {
        MALE,
        FEMALE;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }
}

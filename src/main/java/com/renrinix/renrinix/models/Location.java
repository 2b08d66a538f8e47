/*
 * Data holder for a location: its retailer id, name, address parts, coordinates, distance and the
 * acceptingCoupgons flag, each behind a plain getter and setter. It inherits the errors map from
 * BaseModel.
 */
package com.renrinix.renrinix.models;

/**
 * Unlike Clip, Renrinix and Retailer, this model is not Serializable.
 */
public class Location extends BaseModel {

    /**
     * The boolean getter is isAcceptingCoupgons, so bean-style tools see the property as
     * acceptingCoupgons.
     */
    private boolean acceptingCoupgons;

    /**
     * Held as an int, so a street number with letters or a leading zero cannot be stored. It reads
     * 0 when unset.
     */
    private int locationStreetNumber;

    /**
     * Links the location to a retailer by id and reads 0 when unset.
     */
    private int retailerId;

    /**
     * Whole meters in an int, so fractions are not kept.
     */
    private int distanceInMeters;

    private String locationName;

    private String locationCity;

    private String locationProvince;

    private String locationPostalCode;

    /**
     * Longitude and latitude default to 0.0 when unset, which cannot be told apart from a real 0.0
     * coordinate.
     */
    private double locationLongitude;

    private double locationLatitude;

    public int getLocationStreetNumber() {
        return locationStreetNumber;
    }

    public void setLocationStreetNumber(int locationStreetNumber) {
        this.locationStreetNumber = locationStreetNumber;
    }

    public int getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    public void setDistanceInMeters(int distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    public String getLocationPostalCode() {
        return locationPostalCode;
    }

    public void setLocationPostalCode(String locationPostalCode) {
        this.locationPostalCode = locationPostalCode;
    }

    public double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public boolean isAcceptingCoupgons() {
        return acceptingCoupgons;
    }

    public void setAcceptingCoupgons(boolean acceptingCoupgons) {
        this.acceptingCoupgons = acceptingCoupgons;
    }
}

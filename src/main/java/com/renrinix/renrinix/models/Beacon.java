/*
 * Plain data holder for one beacon reading. major, minor and accuracy are strings, and battery,
 * rssi and txPower are ints, each with a getter and setter.
 */
package com.renrinix.renrinix.models;

public class Beacon {

    private String major;

    private String minor;

    /**
     * Int fields default to 0 when never set, so an unset battery reads the same as a reading of
     * 0.
     */
    private int battery;

    private String accuracy;

    private int rssi;

    private int txPower;

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }
}

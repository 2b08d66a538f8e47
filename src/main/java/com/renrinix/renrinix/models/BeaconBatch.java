/*
 * Groups a list of Beacon readings with a timestamp kept as an unparsed string. The setter stores
 * the given list reference as is.
 */
package com.renrinix.renrinix.models;

import java.util.List;

public class BeaconBatch {

    private List<Beacon> beacons;

    private String timestamp;

    public List<Beacon> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<Beacon> beacons) {
        this.beacons = beacons;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}

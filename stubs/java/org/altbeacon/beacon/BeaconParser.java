// Stand-in for AltBeacon's BeaconParser (org.altbeacon.beacon.BeaconParser): keeps its layout; no radio to parse.
package org.altbeacon.beacon;

public class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        // The layout is neither parsed nor checked, where AltBeacon's parser throws on an invalid
        // one.
        this.layout = layout;
        return this;
    }
}

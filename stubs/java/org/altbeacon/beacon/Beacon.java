// Stand-in for AltBeacon's Beacon (org.altbeacon.beacon.Beacon): one beacon a run or test reports in range
// (see BeaconManager.reportInRange); its distance follows from rssi and txPower (log-distance, exponent 2).
package org.altbeacon.beacon;

public class Beacon {
    final Identifier id1;
    private final Identifier id2;
    private final Identifier id3;
    private final int rssi;
    private final int txPower;

    public Beacon(Identifier id1, Identifier id2, Identifier id3, int rssi, int txPower) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
        this.rssi = rssi;
        this.txPower = txPower;
    }

    /** The major. */
    public Identifier getId2() {
        return id2;
    }

    /** The minor. */
    public Identifier getId3() {
        return id3;
    }

    /** In metres. */
    public double getDistance() {
        // For example txPower -59 and rssi -79 give 10^(20/20) = 10 m; AltBeacon's default uses a
        // fitted curve instead.
        return Math.pow(10, (txPower - rssi) / 20.0);
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }
}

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

    /** getId2 (major) */
    public Identifier c() {
        return id2;
    }

    /** getId3 (minor) */
    public Identifier d() {
        return id3;
    }

    /** getDistance in metres */
    public double g() {
        return Math.pow(10, (txPower - rssi) / 20.0);
    }

    /** getRssi */
    public int h() {
        return rssi;
    }

    /** getTxPower */
    public int i() {
        return txPower;
    }
}

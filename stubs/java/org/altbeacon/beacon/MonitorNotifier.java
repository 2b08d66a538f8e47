// Stand-in for AltBeacon's MonitorNotifier (org.altbeacon.beacon.MonitorNotifier).
package org.altbeacon.beacon;

public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    /** state 1 = inside, 0 = outside */
    void didDetermineStateForRegion(int state, Region region);
}

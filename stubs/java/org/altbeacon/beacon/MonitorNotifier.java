// Stand-in for AltBeacon's MonitorNotifier (org.altbeacon.beacon.MonitorNotifier).
package org.altbeacon.beacon;

public interface MonitorNotifier {
    int INSIDE = 1;
    int OUTSIDE = 0;

    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    /** state is INSIDE or OUTSIDE */
    void didDetermineStateForRegion(int state, Region region);
}

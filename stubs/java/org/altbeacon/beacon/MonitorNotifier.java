// Stand-in for AltBeacon's MonitorNotifier (org.altbeacon.beacon.MonitorNotifier).
package org.altbeacon.beacon;

public interface MonitorNotifier {
    /** didEnterRegion */
    void a(Region region);

    /** didExitRegion */
    void b(Region region);

    /** state 1 = inside, 0 = outside */
    void didDetermineStateForRegion(int state, Region region);
}

// Stand-in for AltBeacon's BeaconConsumer (org.altbeacon.beacon.BeaconConsumer).
package org.altbeacon.beacon;

/**
 * AltBeacon's interface also declares getApplicationContext, bindService and unbindService; here
 * there is only the connect callback.
 */
public interface BeaconConsumer {
    void onBeaconServiceConnect();
}

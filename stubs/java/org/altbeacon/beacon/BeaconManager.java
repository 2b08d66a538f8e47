// Stand-in for AltBeacon's BeaconManager (org.altbeacon.beacon.BeaconManager): binds consumers (onBeaconServiceConnect
// on the main thread), keeps parsers, periods and notifiers, monitors and ranges regions. No radio: a run or test
// reports the beacons in range with reportInRange, and the notifiers hear of those only.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconManager {
    private static BeaconManager instance;
    private static boolean useTrackingCache;
    private static long regionExitPeriod;

    /**
     * Starts empty, where AltBeacon's list holds the AltBeacon layout parser by default; parsers
     * never affect matching here.
     */
    private final List<BeaconParser> parsers = new CopyOnWriteArrayList<>();
    private final Set<BeaconConsumer> consumers = new CopyOnWriteArraySet<>();
    private final Set<Region> monitored = new CopyOnWriteArraySet<>();
    private final Set<Region> inside = new CopyOnWriteArraySet<>();
    private final Set<Region> ranged = new CopyOnWriteArraySet<>();
    private int maxTrackingAge;
    private long scanPeriod;
    private long betweenScanPeriod;
    private boolean backgroundMode;
    private RangeNotifier rangeNotifier;
    private MonitorNotifier monitorNotifier;

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new BeaconManager();
        }
        return instance;
    }

    /**
     * One scan pass that saw exactly these beacons: monitored regions are entered or left, then every
     * ranged region hears of the beacons in it. Nothing happens while no consumer is bound.
     */
    public static void reportInRange(Collection<Beacon> beacons) {
        BeaconManager manager;
        synchronized (BeaconManager.class) {
            manager = instance;
        }
        if (manager != null && !manager.consumers.isEmpty()) {
            manager.pass(beacons);
        }
    }

    private void pass(Collection<Beacon> beacons) {
        for (Region region : monitored) {
            boolean in = !inRegion(beacons, region).isEmpty();
            // One pass without the region's beacons is an exit here; AltBeacon first waits the
            // region exit period without sightings, which setRegionExitPeriod only stores in this
            // stub.
            if (in != inside.contains(region) && monitorNotifier != null) {
                if (in) {
                    inside.add(region);
                    monitorNotifier.didEnterRegion(region);
                } else {
                    inside.remove(region);
                    monitorNotifier.didExitRegion(region);
                }
                monitorNotifier.didDetermineStateForRegion(in ? MonitorNotifier.INSIDE : MonitorNotifier.OUTSIDE, region);
            }
        }
        for (Region region : ranged) {
            if (rangeNotifier != null) {
                rangeNotifier.didRangeBeaconsInRegion(inRegion(beacons, region), region);
            }
        }
    }

    private static List<Beacon> inRegion(Collection<Beacon> beacons, Region region) {
        List<Beacon> found = new ArrayList<>();
        for (Beacon beacon : beacons) {
            if (region.matches(beacon)) {
                found.add(beacon);
            }
        }
        return found;
    }

    public List<BeaconParser> getBeaconParsers() {
        return parsers;
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public void bind(final BeaconConsumer consumer) {
        if (consumers.add(consumer)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (consumers.contains(consumer)) {
                        consumer.onBeaconServiceConnect();
                    }
                }
            });
        }
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    public static void setUseTrackingCache(boolean use) {
        useTrackingCache = use;
    }

    public static void setRegionExitPeriod(long period) {
        regionExitPeriod = period;
    }

    public void setMaxTrackingAge(int age) {
        maxTrackingAge = age;
    }

    /**
     * These scan periods, background mode, tracking age and cache are only stored and change
     * nothing, where AltBeacon sets its scan timing from them.
     */
    public void setForegroundScanPeriod(long period) {
        scanPeriod = period;
    }

    public void setForegroundBetweenScanPeriod(long period) {
        betweenScanPeriod = period;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    public void setMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifier = notifier;
    }

    public void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        ranged.add(region);
    }

    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        ranged.remove(region);
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitored.add(region);
    }

    public void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitored.remove(region);
        inside.remove(region);
    }
}

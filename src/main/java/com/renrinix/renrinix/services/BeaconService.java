/*
 * Watches one beacon region, keyed by a stored or built-in UUID, through the AltBeacon library and
 * forwards what it ranges over a BeamSocket. Entering the region starts ranging and leaving it
 * stops ranging. Each non-empty ranging result is appended as a timestamped batch to a JSON cache
 * in Preferences, sent if a socket exists, copied to the last-attempt key and then cleared. Start
 * calls made before the library has bound only set pending flags, and clients in the same process
 * reach the service through BeaconBinder.
 */
package com.renrinix.renrinix.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.renrinix.renrinix.api.BeamSocket;
import com.renrinix.renrinix.api.JsonUtils;
import com.renrinix.renrinix.models.BeaconBatch;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import logging.core.Logger;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconService extends IntentService implements BeaconConsumer {

    private Region region;
    private BeaconManager beaconManager;
    /**
     * serviceConnected turns true in onBeaconServiceConnect; the Started flags prevent repeat
     * start calls, and the Pending flags record a start requested before the connection.
     */
    private boolean rangingStarted;
    private boolean monitoringStarted;
    private boolean serviceConnected;
    private boolean monitoringPending;
    private boolean rangingPending;

    private Binder binder = new BeaconBinder();

    private MonitorNotifier monitorNotifier = new MonitorNotifier() {
        @Override
        public void didExitRegion(Region region) {
            stopRanging();
        }

        @Override
        public void didEnterRegion(Region region) {
            startRanging();
        }

        @Override
        public void didDetermineStateForRegion(int state, Region region) {

        }
    };

    private RangeNotifier rangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            // Empty scans are skipped, so the cache and the last-attempt key change only when at
            // least one beacon was seen.
            if (beacons.size() != 0) {

                cacheBeacons(new ArrayList<>(beacons));

                if (beamSocket != null) {
                    beamSocket.sendBeaconBatches(loadBeaconBatches());
                }

                // The cache is read again and saved under the last-attempt key before it is reset
                // to an empty JSON array, so the batches just sent stay available.
                Preferences.putString(Preferences.PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES, JsonUtils.toJson(loadBeaconBatches()));
                Preferences.putString(Preferences.PreferenceKey.BEACON_CACHE, "[]");
            }
        }
    };

    private BeamSocket beamSocket;

    public BeaconService(String name) {
        super(name);
    }

    public BeaconService() {
        super("BeaconServiceThread");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        beaconManager = BeaconManager.getInstanceForApplication(this);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // Binding is asynchronous: onBeaconServiceConnect runs later, and until then start calls
        // only set the pending flags.
        if (!beaconManager.isBound(this)) {
            beaconManager.bind(this);
        }

        BeaconManager.setUseTrackingCache(true);

        // Times are in milliseconds: the region counts as exited after 20 s without sightings, and
        // foreground scans run 1.5 s and then pause 1.5 s.
        BeaconManager.setRegionExitPeriod(20000L);
        beaconManager.setMaxTrackingAge(10000);
        beaconManager.setForegroundScanPeriod(1500L);
        beaconManager.setForegroundBetweenScanPeriod(1500L);
        beaconManager.setRangeNotifier(rangeNotifier);
        beaconManager.setMonitorNotifier(monitorNotifier);
        beaconManager.setBackgroundMode(false);

        String uuid = Preferences.getString(Preferences.PreferenceKey.BEACON_UUID);
        if (uuid == null) {
            uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        }

        // Null second and third identifiers match any value, so every beacon with this UUID
        // belongs to the region.
        region = new Region("478894723782288994349", Identifier.parse(uuid), null, null);
        beamSocket = BeamSocket.INSTANCE;
    }

    @Override
    public void onDestroy() {
        beaconManager.unbind(this);
        serviceConnected = false;
        super.onDestroy();
    }

    @Override
    public void onBeaconServiceConnect() {
        serviceConnected = true;

        // Only a pending monitoring request is acted on here; ranging follows from the monitor's
        // region-entry callback.
        if (monitoringPending) {
            startMonitoring();
            monitoringPending = false;

        }
    }

    public void startRanging() {

        if (beamSocket != null) {
            // The socket connects on every call, even when ranging is already running or only gets
            // marked pending.
            beamSocket.connect();
        }

        try {
            // If ranging is already running, this falls to the else branch and marks it pending
            // instead of starting it again.
            if (serviceConnected && !rangingStarted) {
                beaconManager.startRangingBeaconsInRegion(region);
                rangingStarted = true;
            } else {
                rangingPending = true;
            }
        } catch (RemoteException e) {
            Logger.logError(e, StringFormatter.getStackTrace(e));
        }
    }

    public void stopRanging() {

        Logger.log("stop range called");

        if (beamSocket != null) {
            beamSocket.disconnect();
        }

        try {
            beaconManager.stopRangingBeaconsInRegion(region);
            rangingStarted = false;
        } catch (RemoteException e) {
            Logger.logError(e, StringFormatter.getStackTrace(e));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Incoming intents are ignored; the work is driven by the beacon callbacks and by bound
     * clients.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public void startMonitoring() {

        String uuid = Preferences.getString(Preferences.PreferenceKey.BEACON_UUID);
        if (uuid == null) {
            uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        }

        // The region is built here only if onCreate left it null; an existing region keeps its
        // UUID even if the stored one has changed.
        if (region == null) {

            region = new Region("478894723782288994349", Identifier.parse(uuid), null, null);
        }
        try {
            if (serviceConnected && !monitoringStarted) {
                beaconManager.startMonitoringBeaconsInRegion(region);
                monitoringStarted = true;
            } else {
                monitoringPending = true;
            }
        } catch (RemoteException e) {
            Logger.logError(e, StringFormatter.getStackTrace(e));
        }
    }

    public void stopMonitoring() {
        if (beamSocket != null) {
            beamSocket.disconnect();
        }
        try {
            beaconManager.stopMonitoringBeaconsInRegion(region);
            monitoringStarted = false;
        } catch (RemoteException e) {
            Logger.logError(e, StringFormatter.getStackTrace(e));
        }
    }

    private void cacheBeacons(List<Beacon> beacons) {
        // Read-modify-write on the stored cache: existing batches are loaded, one batch is
        // appended, and the whole list is written back.
        List<BeaconBatch> batches = loadBeaconBatches();

        BeaconBatch batch = new BeaconBatch();
        batch.setTimestamp(String.valueOf(System.currentTimeMillis()));

        List<com.renrinix.renrinix.models.Beacon> parsedBeacons = new ArrayList<>();

        for (Beacon beacon : beacons) {

            com.renrinix.renrinix.models.Beacon parsedBeacon = new com.renrinix.renrinix.models.Beacon();

            // Identifiers 2 and 3 become major and minor as strings; the first identifier, already
            // fixed by the region, is not copied.
            parsedBeacon.setMajor(beacon.getId2().toString());
            parsedBeacon.setMinor(beacon.getId3().toString());
            parsedBeacon.setAccuracy(String.valueOf(beacon.getDistance()));
            parsedBeacon.setBattery(-1);                // Sentinel value
            parsedBeacon.setRssi(beacon.getRssi());
            parsedBeacon.setTxPower(beacon.getTxPower());

            parsedBeacons.add(parsedBeacon);
        }

        batch.setBeacons(parsedBeacons);
        batches.add(batch);

        Preferences.putString(Preferences.PreferenceKey.BEACON_CACHE, JsonUtils.toJson(batches));
    }

    private List<BeaconBatch> loadBeaconBatches() {

        String cache = Preferences.getString(Preferences.PreferenceKey.BEACON_CACHE);
        if (cache != null) {
            return JsonUtils.fromJsonSafe(cache, new TypeReference<List<BeaconBatch>>() {
            });
        } else {
            // With no stored cache, a new mutable list is returned, so cacheBeacons can append to
            // it.
            return new ArrayList<>();
        }
    }

    /**
     * Local binder: clients in the same process call getService to reach this instance and its
     * start and stop methods.
     */
    public class BeaconBinder extends Binder {

        public BeaconService getService() {
            return BeaconService.this;
        }
    }
}

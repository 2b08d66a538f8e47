/*
 * Tests the beam flow against the shared server. A signed-up user with in-store offers on opens
 * Browse, which binds the BeaconService made in setUp. Beacons reported through BeaconManager are
 * sent as batches on the beam socket, and the answer appears as a dialog, or, with Browse in the
 * background, as a notification plus a pending beam. setUp clears the static state earlier tests
 * leave behind and registers the service's binder, so every bind reaches this one instance.
 * Progress is watched through Preferences keys such as LAST_BEAM_ATTEMPT and THROTTLE_DURATION,
 * polled with Backend.idleUntil.
 */
package com.renrinix.renrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.activities.AccountActivity;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.BeamSocket;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.fragments.BeamedClipsDialogFragment;
import com.renrinix.renrinix.fragments.InStoreOffersFragment;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.scout.lifecycle.LifecycleTracker;
import com.renrinix.renrinix.services.BeaconService;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeamJobsTest {
    /**
     * The one beacon every test reports; its major 101 and minor 1 are what the first test looks
     * for in the sent batch.
     */
    private static final List<Beacon> PLATEAU = Collections.singletonList(new Beacon(Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
            Identifier.parse("101"), Identifier.parse("1"), -67, -59));
    /**
     * Created afresh per test; its binder is what bindService returns, so the activity and the
     * test share this instance.
     */
    private BeaconService service;
    /**
     * Set by tests that open Browse; tearDown closes it, and a test that destroys it itself sets
     * it to null so it is not destroyed twice.
     */
    private ActivityController<BrowseActivity> browse;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Every test starts signed out; users come from Backend.signUp.
        SessionManager.logout();
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and reports Bluetooth LE support, so the app sees a device able to
        // scan for beacons.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        service = Robolectric.buildService(BeaconService.class).create().get();
        // Static leftovers of earlier tests: the shared beacon region, the socket with its old token, the bus, the counts.
        service.stopRanging();
        service.stopMonitoring();
        set(BeamSocket.class, "socket", null);
        set(BusProvider.class, "bus", null);
        set(LifecycleTracker.class, "startedActivities", 0);
        set(LifecycleTracker.class, "stoppedActivities", 0);
        // Without this registration, binding BeaconService from Browse would not reach the service
        // built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BeaconService.class),
                new ComponentName(app, BeaconService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        if (browse != null) {
            // Running the activity to destroy lets it unbind, so the next test starts with no
            // bound connections.
            browse.pause().stop().destroy();
        }
        SessionManager.logout();
    }

    /**
     * Writes a static field by reflection, passing null as the target; a renamed field makes
     * getDeclaredField throw, failing setUp.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs done on success; any server error fails the test with the error map.
     */
    private static <T> ApiClient.Callback<T> then(Runnable done) {
        return new ApiClient.Callback<T>() {
            @Override
            public void onSuccess(T response) {
                done.run();
            }

            @Override
            public void onError(VolleyError error, Map errors) {
                throw new AssertionError(errors);
            }
        };
    }

    /** A new user at the Plateau store with in-store offers on, then Browse binds the beacon service and monitors. */
    private void browseWithOffersOn() {
        User user = Backend.signUp("H2T 1S6");
        user.setInStorePromosEnabled(true);
        boolean[] done = {false};
        // The update is awaited so the server holds the in-store flag before Browse starts and any
        // beam goes out.
        UserCache.updateUser(user, then(() -> done[0] = true));
        Backend.idleUntil(() -> done[0]);
        Preferences.putBoolean(PreferenceKey.IN_STORE_OFFERS, true);
        browse = Robolectric.buildActivity(BrowseActivity.class).setup();
        // Binding completes through the looper; the wait ends once Browse's connection has reached
        // the service from setUp.
        Backend.idleUntil(() -> BeaconServiceHolder.getBeaconService() == service);
    }

    /** Beacons are reported in range until a batch goes out on the beam socket. */
    private static void beam() {
        // Reporting again on every pass keeps the beacon in range however many looper turns the
        // batch needs; a nonzero LAST_BEAM_ATTEMPT marks a batch as attempted.
        Backend.idleUntil(() -> {
            BeaconManager.reportInRange(PLATEAU);
            return Preferences.getLong(PreferenceKey.LAST_BEAM_ATTEMPT) != 0;
        });
    }

    private static String serverClips() {
        // Reads clips straight from the server with the session's access token, bypassing the
        // app's cache, so the test sees what the server stored.
        try (InputStream in = new URL(System.getProperty("renrinix.api.url") + "v1/customer/clips?access_token="
                + Preferences.getString(PreferenceKey.ACCESS_TOKEN)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private BeamedClipsDialogFragment dialog() {
        // The dialog is added under this tag only after the beam answer is handled, so the method
        // waits for it before casting.
        Backend.idleUntil(() -> browse.get().getSupportFragmentManager().findFragmentByTag("BeamedClipsDialog") != null);
        return (BeamedClipsDialogFragment) browse.get().getSupportFragmentManager().findFragmentByTag("BeamedClipsDialog");
    }

    @Test
    public void beaconsInRangeAreSentAsBeaconListOncePerThrottle() {
        browseWithOffersOn();
        beam();
        // THROTTLE_DURATION becomes 30000 once the beam answer is handled, so this wait marks the
        // end of the round trip.
        Backend.idleUntil(() -> Preferences.getInt(PreferenceKey.THROTTLE_DURATION) == 30000);
        String sent = Preferences.getString(PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES);
        // The batch carries major and minor as strings and battery as -1; the sent text is the
        // failure message.
        assertTrue(sent, sent.contains("\"major\":\"101\"") && sent.contains("\"minor\":\"1\"") && sent.contains("\"battery\":-1"));
        // After a send the local beacon cache is left empty.
        assertEquals("[]", Preferences.getString(PreferenceKey.BEACON_CACHE));
        // Coupon 104 arrives in the cache from the beam answer.
        Backend.idleUntil(() -> RenrinixCache.getRenrinixById(104) != null);
        long last = Preferences.getLong(PreferenceKey.LAST_BEAM_ATTEMPT);
        BeaconManager.reportInRange(PLATEAU);
        // A second report inside the throttle window sends nothing: the attempt time stays the
        // same.
        assertEquals(last, Preferences.getLong(PreferenceKey.LAST_BEAM_ATTEMPT));
        BeaconManager.reportInRange(Collections.emptyList());
        Backend.idleUntil(() -> !BeamSocket.INSTANCE.verifyBeams(Collections.emptyList()));
    }

    @Test
    public void transportCloseAtTokenExpiryRefreshesAndReconnects() throws Exception {
        // A second stand-in whose tokens live 8 s; at expiry it closes the beam socket's transport.
        int port = Backend.freePort();
        Process shortTokens = Backend.launch(port, "8");
        try {
            // Only this test uses the second server; the finally block calls Backend.start, which
            // points both settings back at the shared one.
            Backend.pointAt(port);
            Backend.signUp("H3Z 2Y7");
            String first = Preferences.getString(PreferenceKey.ACCESS_TOKEN);
            // Drains what sign-up left on the looper before monitoring starts.
            shadowOf(getMainLooper()).idle();
            service.startMonitoring();
            BeaconManager.reportInRange(PLATEAU);
            // A new access token shows the app refreshed after the transport closed.
            Backend.idleUntil(() -> !first.equals(Preferences.getString(PreferenceKey.ACCESS_TOKEN)));
            // Beams still get through with the new token, since THROTTLE_DURATION reaches 30000
            // only after a beam answer.
            Backend.idleUntil(() -> {
                BeaconManager.reportInRange(PLATEAU);
                return Preferences.getInt(PreferenceKey.THROTTLE_DURATION) == 30000;
            });
        } finally {
            service.stopMonitoring();
            shortTokens.destroy();
            // The port is already set, so start launches nothing and only re-points both settings.
            Backend.start();
        }
    }

    @Test
    public void beamInBackgroundNotifiesAndShowsOnNextResume() {
        browseWithOffersOn();
        // Browse is put in the background before the beam, so the answer goes to a notification
        // and PENDING_BEAM rather than to a dialog.
        browse.pause().stop();
        beam();
        Backend.idleUntil(() -> Preferences.getString(PreferenceKey.PENDING_BEAM) != null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The beam notification is looked up by id 200.
        Notification notification = shadowOf(manager).getNotification(200);
        assertEquals("Offers at Maple Grocer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open the app to see 1 offer(s)", notification.extras.getString(Notification.EXTRA_TEXT));
        // Coming back to the foreground shows the pending beam as the dialog and clears
        // PENDING_BEAM.
        browse.start().resume();
        View view = dialog().getView();
        assertEquals("Welcome to Maple Grocer Plateau", ((TextView) view.findViewById(R.id.beamedClipsHeader)).getText().toString());
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.beamedClipsRenrinixLayout)).getChildCount());
        assertNull(Preferences.getString(PreferenceKey.PENDING_BEAM));
    }

    /** Offers turned off stay off when Browse comes back; leaving Browse lets the service go. */
    @Test
    public void offersTurnedOffKeepMonitoringOffOnResumeAndLeavingBrowseUnbindsTheService() {
        browseWithOffersOn();
        Preferences.putBoolean(PreferenceKey.IN_STORE_OFFERS, false);
        // Monitoring is stopped here; the pause and resume then check that Browse, finding the
        // preference off, leaves it stopped, so a reported beacon records no batch.
        service.stopMonitoring();
        browse.pause().resume();
        BeaconManager.reportInRange(PLATEAU);
        assertNull(Preferences.getString(PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES));
        // Destroyed here rather than in tearDown; clearing browse makes tearDown skip it.
        browse.pause().stop().destroy();
        browse = null;
        // No bound connections left shows that destroying Browse unbound the service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void beamDialogVerifiesClipsAndOpensBeamSettings() {
        browseWithOffersOn();
        beam();
        View view = dialog().getView();
        assertEquals("We beamed 1 offer(s) to you", ((TextView) view.findViewById(R.id.beamedClipsText)).getText().toString());
        // The server marks the clip verified only after the dialog appears, so this polls it
        // through serverClips.
        Backend.idleUntil(() -> serverClips().contains("\"verified\":true"));
        // The second button closes the dialog and starts AccountActivity.
        view.findViewById(R.id.beamedClipsButton2).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(browse.get().getSupportFragmentManager().findFragmentByTag("BeamedClipsDialog"));
        Intent next = shadowOf(browse.get()).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent Browse started, so the fragment it lands on is the one that
        // intent selects.
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class, next).setup();
        shadowOf(getMainLooper()).idle();
        assertTrue(account.get().getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof InStoreOffersFragment);
        account.pause().stop().destroy();
    }

    @Test
    public void beamRules_throttleZeroBecomes30_badPendingBeamKept_clipLessBeamAlerts_unsentBatchRecordsNoAttempt() {
        // No sign-up here: the preferences are seeded before Browse is created.
        Preferences.putInt(PreferenceKey.THROTTLE_DURATION, 0);
        Preferences.putString(PreferenceKey.PENDING_BEAM, "{\"title\":");
        browse = Robolectric.buildActivity(BrowseActivity.class).setup();
        // Creating Browse replaces a stored throttle of 0 with 30.
        assertEquals(30, Preferences.getInt(PreferenceKey.THROTTLE_DURATION));
        // A pending beam that is not valid JSON is left stored, not cleared.
        assertEquals("{\"title\":", Preferences.getString(PreferenceKey.PENDING_BEAM));
        // A beam event with no clips shows a plain alert tagged "Dialog", not the beamed clips
        // dialog.
        BusProvider.post(new ShowBeamDialogEvent("Offers", "None left", Collections.emptyList()));
        shadowOf(getMainLooper()).idle();
        assertTrue(browse.get().getSupportFragmentManager().findFragmentByTag("Dialog") instanceof RenrinixAlertDialog);
        assertNull(browse.get().getSupportFragmentManager().findFragmentByTag("BeamedClipsDialog"));
        // An empty batch list is not sent: the call returns false and leaves LAST_BEAM_ATTEMPT at
        // 0.
        assertFalse(BeamSocket.INSTANCE.sendBeaconBatches(Collections.emptyList()));
        assertEquals(0, Preferences.getLong(PreferenceKey.LAST_BEAM_ATTEMPT));
    }
}

/*
 * Tests StoresActivity's store list and LocationTracker. Each test opens the activity through a
 * controller, waits for rows and compares the text of each row, as built by texts(). Location
 * fixes and permissions come from Robolectric's shadows, and permission answers are sent back the
 * way the system returns them. Analytics are read from MixpanelAPI.TRACKED, and requests are heard
 * through ApiClient's queue. setUp resets Backend, the session, tracked events and the tracker
 * singleton; tearDown destroys an activity left open.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.renrinix.renrinix.activities.StoresActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.LocationTracker;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Picking a store, and the LocationTracker, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobsTest {
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Kept so tearDown can end the lifecycle; null when a test has already destroyed the activity.
     */
    ActivityController<StoresActivity> controller;
    StoresActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        SessionManager.logout();
        // TRACKED is static, and clearing it means tracked() only sees this test's events.
        MixpanelAPI.TRACKED.clear();
        // the tracker is a singleton holding an earlier test's LocationManager
        Field tracker = LocationTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        // Nulling the static field drops the old tracker.
        tracker.set(null, null);
    }

    @After
    public void tearDown() {
        // its fragments leave the app's bus, which outlives the test
        if (controller != null) controller.pause().stop().destroy();
    }


    void open() {
        controller = Robolectric.buildActivity(StoresActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.browseStoresList);
        // A count above zero is reached early, because the "Suggest stores" row is always present;
        // awaitRows is what checks the content.
        idleUntil(() -> list.getAdapter().getCount() > 0);
    }

    /** The visible texts of a view, "|" after each, "@" for a shown location pin. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        // A view that is not text adds "@" for the location icon, then its children's text. E.g.
        // "Northern Pharmacy|@0.0 km from me|" is the name, the pin, then the distance.
        String s = v.getId() == R.id.browseStoreLocationIcon ? "@" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        // A null convertView makes the adapter build a new row each time, so the text reflects
        // current data.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    void awaitRows(String... rows) {
        List<String> expected = new ArrayList<>(Arrays.asList(rows));
        // Every list ends with the suggest row, so callers name only the stores.
        expected.add("Suggest stores|");
        try {
            idleUntil(() -> rows().equals(expected));
        } catch (AssertionError e) {
            // The timeout is thrown again with the rows as shown, to show how they differ.
            throw new AssertionError("rows " + rows(), e);
        }
    }

    static boolean tracked(String event, String key, Object value) {
        // The list is locked while iterated, so an event added at the same time cannot disturb the
        // loop.
        synchronized (MixpanelAPI.TRACKED) {
            for (JSONObject e : MixpanelAPI.TRACKED) {
                // Both sides go through String.valueOf, so 1 and "1" match.
                if (e.optString("event").equals(event) && String.valueOf(e.optJSONObject("properties").opt(key)).equals(String.valueOf(value))) return true;
            }
        }
        return false;
    }

    ShadowLocationManager locations() {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    static Location fix(String provider, double lat, double lng, long time, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        // Elapsed time follows the wall time in nanoseconds: t = 100000 ms becomes 100000000000
        // ns.
        l.setElapsedRealtimeNanos(time * 1000000);
        l.setAccuracy(accuracy);
        return l;
    }

    /** The user's answer to the permission dialog, as the system hands it back; none when the user cancels it. */
    void answer(int... result) {
        // With no results the names array is empty too, as when the user cancels; otherwise it is
        // one permission with its result.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, result.length == 0 ? new String[0] : new String[]{FINE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, result);
        // Delivers the answer through Activity's own dispatch with request code 1, as a reply to
        // the activity's permission request.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult", from(String.class, "@android:requestPermissions:"),
                from(int.class, 1), from(int.class, Activity.RESULT_OK), from(Intent.class, data), from(String.class, "test"));
    }

    View locationButton() {
        return activity.findViewById(R.id.actionLocationButton);
    }

    @Test
    public void guestPicksAStoreWhichIsKeptAndToldToTheServer() throws Exception {
        open();
        // Without a location each row is a name and an empty distance text, and no pin shows.
        awaitRows("Lakeside Hardware||", "Maple Grocer||", "Northern Pharmacy||");
        assertEquals(View.GONE, activity.findViewById(R.id.actionCloseButton).getVisibility());
        // No location permission, so no GPS updates are requested.
        assertTrue(locations().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        activity.onBackPressed();
        // Back alone does not close the screen.
        assertFalse(activity.isFinishing());

        // Reads ApiClient's private queue so that every finished request URL is recorded.
        Field f = ApiClient.class.getDeclaredField("mainQueue");
        f.setAccessible(true);
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> listener = r -> sent.add(r.getUrl());
        ((RequestQueue) f.get(ApiClient.getInstance())).addRequestFinishedListener(listener);
        try {
            // Position 1 is the store with retailer id 1.
            list.performItemClick(null, 1, 0);
            assertEquals(1, Preferences.getInt(PreferenceKey.SELECTED_RETAILER));
            assertEquals("Maple Grocer", RetailerCache.getSelectedRetailer().getCompanyName());
            assertTrue(activity.isFinishing() && tracked("Selected Retailer", "Selected Retailer ID", 1));
            // The choice must reach the server as a request to retailers/1/last_filtered.
            idleUntil(() -> sent.contains(ApiClient.getCustomerUrl() + "retailers/1/last_filtered"));
        } finally {
            ((RequestQueue) f.get(ApiClient.getInstance())).removeRequestFinishedListener(listener);
        }
    }

    @Test
    public void grantedLocationOrdersStoresFromMeAndFollowsOnlyBetterFixes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        open();
        // With permission granted, GPS updates every 3000 ms and network updates are both
        // requested on open.
        assertEquals(3000, locations().getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertFalse(locations().getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        long t = 100000;
        locations().simulateLocation(fix(LocationManager.GPS_PROVIDER, 43.6532, -79.3832, t, 10));
        // Permission is already granted, so the toggle turns on with no dialog.
        locationButton().performClick();
        assertTrue(locationButton().isSelected() && tracked("Misc User Action", "tag", "Location Permission Granted"));
        // The nearest store shows "0.0 km from me" and comes first; the others read "Out of
        // range".
        awaitRows("Northern Pharmacy|@0.0 km from me|", "Lakeside Hardware|@Out of range|", "Maple Grocer|@Out of range|");

        // within 30 s, much less accurate, other provider: dropped
        locations().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 45.5231, -73.5817, t + 10000, 510));
        idleUntil(() -> true);
        // Still 43.6532 within 1e-6: the fix 10000 ms newer, at 510 m against 10 m, was ignored.
        assertEquals(43.6532, LocationTracker.getInstance().getLastLocation().getLatitude(), 1e-6);
        // over 30 s newer: taken however inaccurate, and the list follows
        locations().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 45.5231, -73.5817, t + 60000, 900));
        // 60000 ms is over 30 s newer, so the 900 m fix is taken and a different store leads.
        awaitRows("Maple Grocer|@0.0 km from me|", "Lakeside Hardware|@Out of range|", "Northern Pharmacy|@Out of range|");
        // a few seconds newer and more accurate: taken
        locations().simulateLocation(fix(LocationManager.GPS_PROVIDER, 45.4215, -75.6972, t + 65000, 5));
        // 5000 ms newer and 5 m against 900 m: taken.
        awaitRows("Lakeside Hardware|@0.0 km from me|", "Maple Grocer|@Out of range|", "Northern Pharmacy|@Out of range|");

        locationButton().performClick();
        assertFalse(locationButton().isSelected());
        // Turning the toggle off removes distances and pins.
        awaitRows("Lakeside Hardware||", "Maple Grocer||", "Northern Pharmacy||");
        // leaving the screen stops the updates
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity a second time.
        controller = null;
        assertTrue(locations().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty() && locations().getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void locationAskedOnTheToggleDenialKeepsTheListGrantUsesTheLastKnownFix() {
        open();
        // A last known network fix exists, but without permission the toggle must ask first.
        locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 43.6532, -79.3832, 0, 50));
        locationButton().performClick();
        // Request code 1, the one answer() replies to.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(locationButton().isSelected());
        assertTrue(tracked("Misc User Action", "tag", "Location Permission Denied"));
        locationButton().performClick();
        // A cancelled dialog also leaves the toggle off.
        answer();
        assertFalse(locationButton().isSelected());

        locationButton().performClick();
        // The grant is made in the shadow before answering, so permission checks after the answer
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(locationButton().isSelected());
        // No live fix was simulated, so the order comes from the last known fix, and after this
        // grant no GPS updates are requested.
        awaitRows("Northern Pharmacy|@0.0 km from me|", "Lakeside Hardware|@Out of range|", "Maple Grocer|@Out of range|");
        assertTrue(locations().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void signedInRowsShowDistanceFromHomeAndTheClippedValue() {
        // The signed-up user has a home postal code, so rows measure distance from home and show
        // no pin.
        Backend.signUp("H2T 1S6");
        int[] done = {0};
        ApiClient.Callback cb = new ApiClient.Callback() {
            public void onSuccess(Object answer) { done[0]++; }
            public void onError(com.android.volley.VolleyError e, java.util.Map m) { throw new AssertionError(m); }
        };
        RenrinixCache.fetchCoupgons();
        idleUntil(() -> RenrinixCache.getRenrinixById(103) != null);
        // 101 is clipped once and 103 twice, three requests in all, each counted by done.
        for (int id : new int[]{101, 103, 103}) ApiClient.getInstance().clipRenrinix(RenrinixCache.getRenrinixById(id), cb);
        idleUntil(() -> done[0] == 3);
        // Fetched again so the cache holds the clips before the screen opens.
        RenrinixCache.fetchCoupgons();
        open();
        // Only the first store shows a clipped value, "$2.50", and no row has a pin.
        awaitRows("Maple Grocer|0.0 km from home|$2.50|", "Lakeside Hardware|Out of range|", "Northern Pharmacy|Out of range|");
    }
}

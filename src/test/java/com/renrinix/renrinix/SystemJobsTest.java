/*
 * Checks app-wide reactions to the backend and the system. These are a maintenance answer shown as
 * an alert on the browse screen, tracking of failed network calls, and an install referrer
 * broadcast reaching analytics storage and the log. setUp starts the backend, logs out and empties
 * the tracked-event list, so each test sees only its own events. tearDown closes activities opened
 * through AnalyticsJobsTest and restarts the backend.
 */
package com.renrinix.renrinix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Error feedback on screens, failed-call tracking, install attribution. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        SessionManager.logout();
        // Cleared so later assertions on tracked events see only this test's.
        com.mixpanel.android.mpmetrics.MixpanelAPI.TRACKED.clear();
    }

    @After
    public void tearDown() {
        AnalyticsJobsTest.closeAll();
        Backend.start();
    }

    /** Title and message of the alert the activity shows, or null. */
    private static String[] shown(Activity a) {
        // Runs pending main-thread work first, so a dialog posted by a response is showing before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog");
        Dialog d = f == null ? null : f.getDialog();
        // Null when no fragment is tagged Dialog, when it has no dialog yet, or when the dialog is
        // not showing.
        return d == null || !d.isShowing() ? null : new String[] {
                ((TextView) d.findViewById(R.id.dialogTitle)).getText().toString(),
                ((TextView) d.findViewById(R.id.dialogMessage)).getText().toString()};
    }

    @Test
    public void maintenanceAnswerShowsMaintenanceAlertOnBrowse() throws Exception {
        // The returned server answers as unavailable with this error body; stopping it in finally
        // frees it even when an assertion fails.
        HttpServer down = Backend.unavailable("{\"errors\":[\"Back soon\"]}");
        try {
            BrowseActivity browse = AnalyticsJobsTest.open(BrowseActivity.class, null).get();
            Backend.idleUntil(() -> shown(browse) != null);
            // The alert uses the app's own maintenance text, not the server's message.
            assertArrayEquals(new String[] {app.getString(R.string.generalOops), app.getString(R.string.errorMaintenance)}, shown(browse));
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void failedCallsAreTrackedExceptUnauthorized() throws Exception {
        // With tokens the backend refuses, fetching the user has to try a refresh, which fails and
        // logs the session out.
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired-47");
        Preferences.putString(PreferenceKey.REFRESH_TOKEN, "revoked-47");
        UserCache.fetchCurrentUser();
        Backend.idleUntil(() -> !SessionManager.isLoggedIn());
        List<JSONObject> failed = AnalyticsJobsTest.tracked("Network Failed");
        assertFalse(failed.isEmpty());
        // Every tracked failure must be the token refresh, so a tracked failure of the user fetch
        // itself fails the test.
        for (JSONObject refresh : failed) {
            assertEquals(403, refresh.getInt("Status Code"));
            assertEquals("POST", refresh.getString("HTTP Verb"));
            assertEquals("/oauth/token", refresh.getString("URL"));
            // Response time is measured per call and must not be negative.
            assertTrue(refresh.getLong("Response Time (ms)") >= 0);
        }
    }

    @Test
    public void installReferrerReachesAttributionAndMixpanel() {
        // Clearing the log makes get(0) the line logged for this broadcast.
        ShadowLog.clear();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=h20&utm_medium=test"));
        shadowOf(Looper.getMainLooper()).idle();
        // The referrer string is stored as is, without splitting its utm parts.
        assertEquals("utm_source=h20&utm_medium=test", app.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", Context.MODE_PRIVATE).getString("referrer", null));
        assertEquals("Referrer: utm_source=h20&utm_medium=test", ShadowLog.getLogsForTag("InstallReferral").get(0).msg);
    }
}

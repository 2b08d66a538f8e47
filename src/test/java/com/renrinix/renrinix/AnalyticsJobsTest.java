/*
 * Robolectric tests of what ScoutAnalytics records through MixpanelAPI, whose static TRACKED,
 * PEOPLE and PUSH_IDS collections the tests read and clear. setUp ends any session and empties
 * those collections, so each test sees only its own events from index 0. Screens opened with open
 * are destroyed after each test. The tests also cover the alarm that ends a session after a pause,
 * its rescheduling at boot, and the activate/deactivate log lines.
 */
package com.renrinix.renrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.activities.IntroActivity;
import com.renrinix.renrinix.activities.SignInActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ClipEvent;
import com.renrinix.renrinix.scout.receivers.SyncAlarm;
import com.renrinix.renrinix.utilities.DeviceIdHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Analytics events, sessions and People; the session-end alarm; Facebook app events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    /**
     * Controllers created by open; package-visible and static, cleared by closeAll.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private Application app;

    /** Sets the screen up as the system would; closed after the test so it leaves the event bus. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // The intent may be null, as for the first screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c;
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            // No exception handling, so every controller must still be live at teardown.
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Logout and endSession run before the clearing, so events they emit are cleared too.
        SessionManager.logout();
        ScoutAnalytics.endSession();
        MixpanelAPI.TRACKED.clear();
        MixpanelAPI.PEOPLE.clear();
        MixpanelAPI.PUSH_IDS.clear();
    }

    static List<JSONObject> tracked(String event) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Iterates while holding TRACKED's lock, so appends made under the same lock can't
        // interleave.
        synchronized (MixpanelAPI.TRACKED) {
            for (JSONObject o : MixpanelAPI.TRACKED) {
                if (o.getString("event").equals(event)) {
                    // Collects only the properties objects, in tracked order; the list is empty
                    // when there is no match.
                    found.add(o.getJSONObject("properties"));
                }
            }
        }
        return found;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    @Test
    public void screensTrackViewedPagesWithBaseAndSessionProperties() throws Exception {
        IntroActivity intro = open(IntroActivity.class, null).get();
        intro.findViewById(R.id.introSignInButton).performClick();
        // The sign-in screen is opened with the intent the hello screen started, so its page view
        // carries the hello screen as Referrer.
        open(SignInActivity.class, shadowOf(intro).getNextStartedActivity());
        List<JSONObject> pages = tracked("Viewed Page");
        assertEquals("Hello Screen", pages.get(0).getString("Screen Name"));
        assertEquals("Login Screen", pages.get(1).getString("Screen Name"));
        assertEquals("Hello Screen", pages.get(1).getString("Referrer"));
        String session = tracked("Started Session").get(0).getString("Session ID");
        // The i-th recorded event must carry Session Event Index i, starting at 0, along with the
        // shared session id and base properties.
        for (int i = 0; i < MixpanelAPI.TRACKED.size(); i++) {
            JSONObject p = MixpanelAPI.TRACKED.get(i).getJSONObject("properties");
            assertEquals(session, p.getString("Session ID"));
            assertEquals(i, p.getInt("Session Event Index"));
            assertEquals(DeviceIdHelper.getDeviceId(), p.getString("Device UUID"));
            assertEquals("Android app", p.getString("Client Name"));
            assertEquals(30305, p.getInt("Client Version Code"));
            // Calendar.MONTH is zero-based, so January is expected as 0.
            assertEquals(Calendar.getInstance().get(Calendar.MONTH), p.getInt("Month of Year"));
        }
    }

    @Test
    public void signedInUserReachesPeopleWithPushToken() throws Exception {
        // Stored before login so the push id can be attached to the People profile.
        Preferences.putString(PreferenceKey.PUSH_TOKEN, "push-token-45");
        boolean[] in = {false};
        SessionManager.login("tester@renrinix.test", "stand-in-1", new ApiClient.Callback<Map>() {
            public void onSuccess(Map data) { in[0] = true; }
            public void onError(VolleyError error, Map data) { }
        });
        Backend.idleUntil(() -> in[0]);
        open(BrowseActivity.class, null);
        // Waits until a People profile holds "Beams Enabled", which marks the profile upload as
        // done.
        Backend.idleUntil(() -> MixpanelAPI.PEOPLE.values().stream().anyMatch(values -> values.containsKey("Beams Enabled")));
        User user = UserCache.getCurrentUser();
        String id = String.valueOf(user.getId());
        assertEquals(id, ScoutAnalytics.getMixpanel().getDistinctId());
        assertEquals(id, Preferences.getString(PreferenceKey.MIXPANEL_DISTINCT_ID));
        Map<String, Object> people = MixpanelAPI.PEOPLE.get(id);
        assertEquals(user.getEmail(), people.get("$email"));
        assertEquals(user.isInStorePromosEnabled(), people.get("Beams Enabled"));
        // Takes the text from index 6 onward: for "04/15/1990" that is "1990".
        int birthYear = Integer.parseInt(user.getFormattedDateOfBirth().substring(6));
        // The age is the current year minus the birth year, whether or not the birthday has passed
        // this year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - birthYear, people.get("Age"));
        assertEquals("push-token-45", MixpanelAPI.PUSH_IDS.get(id));
    }

    @Test
    public void pauseSchedulesSessionEndThatResumeCancelsAndBootReschedules() throws Exception {
        ActivityController<IntroActivity> intro = open(IntroActivity.class, null);
        // No alarm exists while the screen is in the foreground.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        long before = System.currentTimeMillis();
        intro.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger must fall 30 s after the pause, bounded by the clock read before the pause
        // and after it.
        assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30000);
        assertEquals(SyncAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        intro.resume();
        // Resuming cancels the pending session-end alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        Clip clip = new Clip();
        clip.setRenrinix(new Renrinix());
        // A clip whose renrinix has a count of 1, so the session end reports one clip.
        clip.getRenrinix().setCustomerClipsCount(1);
        ScoutAnalytics.track(new ClipEvent(clip, null));
        intro.pause();
        String session = tracked("Started Session").get(0).getString("Session ID");
        // Firing the alarm and idling delivers the broadcast that ends the session.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject ended = tracked("Ended Session").get(0);
        assertEquals(session, ended.getString("Session ID"));
        assertTrue(ended.getBoolean("Did Clip"));
        assertEquals(1, ended.getInt("Number of Clips"));
        assertFalse(ended.getBoolean("Did Redeem"));
        assertTrue(ended.getDouble("Duration (Seconds)") > 0);
        intro.resume();
        // Resuming after the end starts a new session with a different id.
        assertNotEquals(session, tracked("Started Session").get(1).getString("Session ID"));

        before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // After boot, the next alarm is at least 3600000 ms, one hour, away.
        assertTrue(alarms().peekNextScheduledAlarm().getTriggerAtMs() >= before + 3600000);
    }

    @Test
    public void screensActivateAndDeactivateFacebookAppEvents() {
        ShadowLog.clear();
        open(IntroActivity.class, null).pause().resume();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            logged.add(item.msg);
        }
        // One pause and resume must log Activated, Deactivated, Activated, in that order.
        assertEquals(List.of("Activated IntroActivity", "Deactivated IntroActivity", "Activated IntroActivity"), logged);
    }
}

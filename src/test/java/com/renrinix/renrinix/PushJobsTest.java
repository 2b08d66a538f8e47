/*
 * Checks push registration and the display of incoming pushes through Robolectric's shadows.
 * runStartedRegistration takes the service start the app queued and runs RegistrationIntentService
 * at once on the test thread. deliver passes a data bundle to RenrinixGcmListenerService and reads
 * the notification posted under an id. Every test starts Backend and logs out first, and screens
 * are closed afterwards through AnalyticsJobsTest.
 */
package com.renrinix.renrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.google.android.gms.iid.InstanceID;
import com.renrinix.renrinix.activities.IntroActivity;
import com.renrinix.renrinix.api.ApiRequest;
import com.renrinix.renrinix.gcm.RegistrationIntentService;
import com.renrinix.renrinix.gcm.RenrinixGcmListenerService;
import com.renrinix.renrinix.gcm.RenrinixInstanceIDListenerService;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

/** Push registration and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Reset in every setUp to the Robolectric application whose shadow records service starts and
     * notifications.
     */
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        SessionManager.logout();
    }

    @After
    public void tearDown() {
        AnalyticsJobsTest.closeAll();
    }

    /** Runs the IntentService the app asked the system to start. */
    private void runStartedRegistration() {
        // When no service start was queued this is null, and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, so its results are in place
        // when the call returns.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
    }

    private Notification deliver(Bundle data, int id) {
        // "from" is added beside the data extras. The notification is then read by the id expected
        // from the message.
        Robolectric.buildService(RenrinixGcmListenerService.class, new Intent().putExtras(data).putExtra("from", "sender")).create().startCommand(0, 1);
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void introRegistersTokenThatRequestsCarryAndRefreshRegistersAgain() throws Exception {
        AnalyticsJobsTest.open(IntroActivity.class, null);
        runStartedRegistration();
        // The same call for the same sender gives the token the service saved.
        String token = InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        assertEquals(token, Preferences.getString(PreferenceKey.PUSH_TOKEN));
        assertEquals(30305, Preferences.getInt(PreferenceKey.APP_VERSION));
        // Any API request built afterwards carries the token URL-encoded as device_token.
        String url = new ApiRequest<>(Request.Method.GET, "retailers", null, Map.class, null).buildRequest().getUrl();
        assertTrue(url, url.contains("device_token=" + URLEncoder.encode(token, "UTF-8")));

        // With the saved token cleared, a refresh event must queue registration again, and running
        // it restores the same token.
        Preferences.putString(PreferenceKey.PUSH_TOKEN, null);
        Robolectric.buildService(RenrinixInstanceIDListenerService.class).create().startCommand(0, 1);
        runStartedRegistration();
        assertEquals(token, Preferences.getString(PreferenceKey.PUSH_TOKEN));
    }

    @Test
    public void pushMessageShowsNotificationThatOpensIntro() {
        Bundle data = new Bundle();
        data.putString("mp_message", "Two new offers");
        data.putString("message", "plain");
        data.putString("title", "Deals");
        data.putString("id", "7");
        Notification shown = deliver(data, 7);
        assertEquals("Deals", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // mp_message is shown as the text ahead of message, and title becomes the title.
        assertEquals("Two new offers", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification cancels itself when tapped.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());
        // The tap opens IntroActivity with refresh set to true.
        assertTrue(open.getBooleanExtra("refresh", false));

        // no mp_message or title, unparsable id: message under the default title, id 0
        data = new Bundle();
        data.putString("message", "Plain text");
        data.putString("id", "x7");
        // An id that does not parse falls back to notification id 0.
        shown = deliver(data, 0);
        assertEquals("Renrinix", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Plain text", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

/*
 * Exercises the session lifecycle against Backend: a guest who tries to clip is sent to
 * SignInActivity, an expired access token is refreshed and the refused request sent again, a
 * refused refresh logs out, and logout clears caches, preferences and beacon state. Every test
 * starts from SignInJobsTest's setup, so Backend is running and no one is logged in. browse()
 * opens BrowseActivity on retailer 1 and waits for its clip buttons. Steps wait with idleUntil
 * rather than fixed delays, because answers arrive through the main looper.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.SignInJobsTest.alert;
import static com.renrinix.renrinix.Backend.idleUntil;
import static com.renrinix.renrinix.SignInJobsTest.idle;
import static com.renrinix.renrinix.SignInJobsTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.activities.AccountActivity;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.activities.SignInActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.ClipCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.services.BeaconService;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The sign-in gate, keeping the session valid, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Before
    public void setUp() {
        // Reusing SignInJobsTest's setup means each test starts with Backend started, the
        // choreographer paused, the debounce and refresh guard reset, and the session logged out.
        new SignInJobsTest().setUp();
    }

    /**
     * Callback for calls that must succeed; any error fails the test at once, with the server's
     * error map as the message.
     */
    private static final ApiClient.Callback<Map> CALLBACK = new ApiClient.Callback<Map>() {
        public void onSuccess(Map m) {
        }

        public void onError(VolleyError e, Map m) {
            throw new AssertionError(m);
        }
    };

    /**
     * Blocks until SessionManager reports a session, so later steps always see a signed-in user.
     */
    private static void signIn() {
        SessionManager.login(SignInJobsTest.EMAIL, "stand-in-1", CALLBACK);
        idleUntil(SessionManager::isLoggedIn);
    }

    /**
     * Depth-first walk that collects every clip button in layout order, so index 0 and index 1 are
     * the first two on screen; the same list is passed down and returned.
     */
    private static List<View> clipButtons(View v, List<View> found) {
        if (v.getId() == R.id.renrinixClipButton) {
            found.add(v);
        }
        // The instanceof test in the loop condition stops the walk at leaves before any cast is
        // tried.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            clipButtons(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    private static Activity browse() {
        // Retailer 1 is stored as selected before the activity is built; the guest test later
        // checks that this key is removed.
        Preferences.putInt(PreferenceKey.SELECTED_RETAILER, 1);
        Activity a = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        // Returns only once a clip button is rendered, meaning the screen's content has arrived.
        idleUntil(() -> a.findViewById(R.id.renrinixClipButton) != null);
        return a;
    }

    /**
     * Three checks in this order: the screen finishes, a SignInActivity start is found, and no
     * session remains.
     */
    private static void assertSentToSignIn(Activity a) {
        idleUntil(a::isFinishing);
        assertStarted(SignInActivity.class);
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void guestAskedToSignInFromMenuAndSentThereOnClip() {
        Activity a = browse();
        // As a guest the menu button raises the sign-in alert; alert() dismisses it, and the
        // screen must then go to sign in.
        a.findViewById(R.id.actionMenuButton).performClick();
        assertEquals("Sign in first|Please sign in or create an account to clip coupgons.", alert(a));
        assertSentToSignIn(a);
        // A fresh screen for the second path: a clip press also ends at sign in.
        Activity b = browse();
        b.findViewById(R.id.renrinixClipButton).performClick();
        assertSentToSignIn(b);
        assertFalse(Preferences.containsKey(PreferenceKey.SELECTED_RETAILER));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheClipSentAgain() {
        // signUp leaves a refresh token in preferences, kept here to prove later that it was
        // replaced.
        User user = Backend.signUp("H2T 1S6");
        String refresh = Preferences.getString(PreferenceKey.REFRESH_TOKEN);
        Activity b = browse();
        idleUntil(() -> !RetailerCache.getRetailers().isEmpty());
        List<View> clips = clipButtons(b.getWindow().getDecorView(), new ArrayList<>());
        // The first clip uses the valid token, so retailer 1 has a clip list before the token is
        // broken.
        clips.get(0).performClick();
        idleUntil(() -> ClipCache.getClipsForRetailer(1) != null);
        // Overwriting the access token makes the next request be refused, which forces a refresh.
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired-token");
        clips.get(1).performClick();
        // A size of 2 shows the second clip went through after the refresh instead of being
        // dropped.
        idleUntil(() -> ClipCache.getClipsForRetailer(1).size() == 2);
        assertNotEquals("expired-token", Preferences.getString(PreferenceKey.ACCESS_TOKEN));
        assertNotEquals(refresh, Preferences.getString(PreferenceKey.REFRESH_TOKEN));
        // A successful refresh must leave the screen open.
        assertFalse(b.isFinishing());
        // a GET is sent again too, its query written once with the new token
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired-token");
        // Clearing first means the wait below can only be met by the new fetch, which starts with
        // the broken token.
        UserCache.clearCurrentUser();
        UserCache.fetchCurrentUser();
        idleUntil(() -> UserCache.getCurrentUser() != null);
        assertEquals(user.getEmail(), UserCache.getCurrentUser().getEmail());
    }

    @Test
    public void refusedRefreshLogsOutToSignIn() {
        // With both tokens bad, the request AccountActivity makes cannot be refreshed, and the
        // screen must end at sign in.
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired-token");
        Preferences.putString(PreferenceKey.REFRESH_TOKEN, "revoked-token");
        assertSentToSignIn(Robolectric.buildActivity(AccountActivity.class).setup().get());
        assertNull(Preferences.getString(PreferenceKey.REFRESH_TOKEN));
        // the request that met the refused refresh hears of it
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired-token");
        Preferences.putString(PreferenceKey.REFRESH_TOKEN, "revoked-token");
        // A one-element array lets the anonymous callback store a value that the lambda below can
        // read.
        Map[] heard = {null};
        UserCache.fetchCurrentUser(new ApiClient.Callback<User>() {
            public void onSuccess(User u) {
            }

            public void onError(VolleyError e, Map m) {
                heard[0] = m;
            }
        });
        // This wait is the assertion: it holds only if onError was called.
        idleUntil(() -> heard[0] != null);
    }

    @Test
    public void logoutClearsStateStopsBeaconsAndEveryScreenGoesToSignIn() {
        // Signing in first gives logout a user, retailers and an email to act on.
        signIn();
        Activity b = browse();
        Activity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Both screens must have loaded before logout, so the emptiness checks after it mean
        // something.
        idleUntil(() -> UserCache.getCurrentUser() != null && !RetailerCache.getRetailers().isEmpty());
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        BeaconServiceHolder.setBeaconService(service);
        // One frame for work posted while the service was created, before monitoring starts.
        idle();
        service.startMonitoring();
        Beacon beacon = new Beacon(Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), Identifier.parse("101"), Identifier.parse("1"), -60, -59);
        // An empty report first, then one beacon; the beacon report must write
        // LAST_BEAM_ATTEMPT_BATCHES.
        BeaconManager.reportInRange(Collections.emptyList());
        BeaconManager.reportInRange(Collections.singletonList(beacon));
        assertNotNull(Preferences.getString(PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES));
        // The checks that follow run without idling, so logout must clear this state within the
        // click itself.
        a.findViewById(R.id.accountLogoutLayout).performClick();
        assertNull(UserCache.getCurrentUser());
        assertTrue(RetailerCache.getRetailers().isEmpty());
        assertFalse(Preferences.containsKey(PreferenceKey.SELECTED_RETAILER));
        // DEFAULT_EMAIL survives logout, unlike the other keys.
        assertEquals(SignInJobsTest.EMAIL, Preferences.getString(PreferenceKey.DEFAULT_EMAIL));
        // The same beacon reported after logout must no longer write the batch key.
        BeaconManager.reportInRange(Collections.singletonList(beacon));
        assertNull(Preferences.getString(PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES));
        assertSentToSignIn(a);
        // The browse screen was never clicked, yet it must finish too.
        assertTrue(b.isFinishing());
    }
}

/*
 * Robolectric tests that drive the account screens against Backend. prepare starts the backend,
 * pauses the choreographer, reports Bluetooth LE support and re-enables ButterKnife's click
 * debounce. Each test signs up a fresh user through real API calls and opens screens with open,
 * which records their controllers. closeAll then destroys those screens, logs out, drops the
 * beacon service and turns Bluetooth off. await advances the main looper in 100 ms steps until a
 * condition holds, and call turns an ApiClient callback into a return value or a thrown
 * AssertionError.
 */
package com.renrinix.renrinix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.activities.*;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.services.BeaconService;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.BluetoothHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.altbeacon.beacon.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.function.*;

/** The account screens: summary, profile, password, in-store offers and the splash; helpers shared with MenuJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Every controller created by open, kept so closeAll can pause, stop and destroy it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** The choreographer stays paused (the progress pulse loops for ever): each wait runs a few frames. */
    static void settle() {
        // Advances the main looper by 100 ms of simulated time, running the tasks and frames due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void await(BooleanSupplier condition) {
        // Each check settles first, so UI work posted by responses runs before the condition is
        // read; the settle after the loop lets work set off by the last answer finish.
        Backend.idleUntil(() -> {
            settle();
            return condition.getAsBoolean();
        });
        settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static <T> T call(Consumer<ApiClient.Callback<T>> request) {
        // A one-element array, since the anonymous callback can only capture effectively final
        // locals; one slot holds either the result or an AssertionError.
        Object[] answer = new Object[1];
        request.accept(new ApiClient.Callback<T>() {
            public void onSuccess(T t) { answer[0] = t; }
            // The server's data map becomes the message, and the VolleyError itself is dropped.
            public void onError(VolleyError e, Map m) { answer[0] = new AssertionError("" + m); }
        });
        await(() -> answer[0] != null);
        // Thrown on the test thread rather than inside the callback, so the test fails with the
        // server's data.
        if (answer[0] instanceof AssertionError) throw (AssertionError) answer[0];
        // Unchecked cast; the caller fixes T, as in AccountJobsTest.<Map>call, and a wrong choice
        // fails only where the result is used.
        return (T) answer[0];
    }

    /** A new user (born 1990-04-15, female, password secret-1) signed up and cached, with the promo code applied if given. */
    static User newUser(String postalCode, String promo) {
        User u = new User();
        // An 8-character piece of a random UUID gives each sign-up a different email.
        u.setEmail("u" + UUID.randomUUID().toString().substring(0, 8) + "@renrinix.test");
        u.setPostalCode(postalCode);
        u.setDateOfBirth("1990-04-15");
        u.setGender("female");
        u.setTempPassword("secret-1");
        u.setPasswordConfirmation("secret-1");
        AccountJobsTest.<Map>call(cb -> SessionManager.signUp(u, cb));
        // applyPromoCode takes a raw callback, hence the raw cast and the Object type.
        if (promo != null) AccountJobsTest.<Object>call(cb -> ApiClient.getInstance().applyPromoCode(promo, (ApiClient.Callback) cb));
        // Fetched after sign-up and promo, so the returned user reflects the server's current
        // state.
        return serverUser();
    }

    static User serverUser() {
        return call(UserCache::fetchCurrentUser);
    }

    /** The server's in-store offers setting, read past the app (whose GET cancels its pending PUT). */
    static boolean offersOnServer() {
        try {
            // Bypasses the app with a plain URL read using the stored access token. It returns
            // true only when the raw body contains that exact key with value true; false or a
            // missing key both give false.
            return new String(new URL(ApiClient.getCustomerUrl() + "customer?access_token=" + Preferences.getString(PreferenceKey.ACCESS_TOKEN))
                    .openStream().readAllBytes(), "UTF-8").contains("\"enable_in_store_promotion_setting\":true");
        } catch (java.io.IOException e) {
            // An I/O failure fails the test instead of reading as false.
            throw new AssertionError(e);
        }
    }

    static Activity open(Class<? extends Activity> type) {
        // setup() takes the activity through create, start, resume and visible; the settle then
        // runs work posted during those steps.
        ActivityController<?> c = Robolectric.buildActivity(type).setup();
        OPEN.add(c);
        settle();
        return c.get();
    }

    static void closeAll() {
        settle();
        for (ActivityController<?> c : OPEN) {
            // A test may have closed the activity already; the exception is ignored so the
            // remaining controllers still close.
            try { c.pause().stop().destroy(); } catch (RuntimeException alreadyGone) { }
        }
        OPEN.clear();
        // Resets shared state so the next test starts signed out, with no beacon service and
        // Bluetooth off.
        SessionManager.logout();
        BeaconServiceHolder.setBeaconService(null);
        shadowOf(BluetoothHelper.getAdapter()).setEnabled(false);
    }

    /** Title and message of the newest alert, or null. */
    static String[] alert(Activity a) {
        settle();
        // Only a fragment tagged "Dialog" counts; a dialog under another tag, such as
        // "BluetoothDialog", gives null here.
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog");
        return d == null ? null : new String[] {d.getArguments().getString("title"), d.getArguments().getString("message")};
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Also re-arms ButterKnife's click debounce, which a click on a view that never got a frame leaves off. */
    static void prepare() throws Exception {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, hence null as the target.
        debounce.set(null, true);
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void summaryShowsTheUserAndInStoreOffersOnlyNearBeaconsDebugInfoHidden() {
        User user = newUser("H2T 1S6", "WELCOME4");
        Activity a = open(AccountActivity.class);
        // The three fields are concatenated so one assertion checks email, clipped amount and
        // saved amount together.
        assertEquals(user.getEmail() + "$4.00$0.00", text(a, R.id.accountEmailText) + text(a, R.id.accountClippedText) + text(a, R.id.accountMoneySavedText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.accountInStoreOffersLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.appInfo).getVisibility());
        // The debug info must include the stored access token on its own line.
        assertTrue(StringFormatter.getDebugInfo().contains("Access Token: " + Preferences.getString(PreferenceKey.ACCESS_TOKEN) + "\n"));
        // A second user with another postal code signs in; a newly opened summary hides the offers
        // row for them.
        newUser("K1P 1J1", null);
        assertEquals(View.GONE, open(AccountActivity.class).findViewById(R.id.accountInStoreOffersLayout).getVisibility());
    }

    @Test
    public void shareMySavingsOnlyOnceSomethingWasRedeemed() throws Exception {
        newUser("K1P 1J1", null);
        UserCache.clearCurrentUser();
        // Keeps the screen's own user fetch from succeeding, so the first click runs with no
        // cached user.
        Backend.unreachable();
        // no user cached yet: nothing to share
        click(open(AccountActivity.class), R.id.accountShareButton);
        Backend.start();
        Activity a = open(AccountActivity.class);
        click(a, R.id.accountShareButton);
        // Nothing redeemed yet, so the share button opens no chooser.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Renrinix paint = new Renrinix();
        paint.setId(107);
        // The new clip's id is stored as CLIP_LIST before the redeem call.
        Preferences.putString(PreferenceKey.CLIP_LIST, "" + AccountJobsTest.<Clip>call(cb -> ApiClient.getInstance().clipRenrinix(paint, cb)).getId());
        AccountJobsTest.<Object>call(cb -> ApiClient.getInstance().redeemClip(3, "LH-OTTAWA-1", (ApiClient.Callback) cb));
        // Refetching the user refreshes the open screen, whose saved amount now reads $10.00.
        serverUser();
        assertEquals("$10.00", text(a, R.id.accountMoneySavedText));
        ComponentName mail = new ComponentName("com.example.mail", "Compose");
        // Registers an activity that answers ACTION_SEND with text/plain, so the share chooser
        // lists it as item 0.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        click(a, R.id.accountShareButton);
        // Picking item 0 starts that activity, with the saved amount in EXTRA_TEXT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("$10.00"));
        List<JSONObject> shared = AnalyticsJobsTest.tracked("Shared");
        // The newest "Shared" event names the chosen package as its Method.
        assertEquals("com.example.mail", shared.get(shared.size() - 1).optString("Method"));
    }

    @Test
    public void editProfileChecksTheFormSavesAndShowsServerErrors() {
        newUser("H2T 1S6", null);
        UserCache.clearCurrentUser();
        Backend.unreachable();
        // The edit form is opened and saved with no cached user.
        Activity none = open(AccountActivity.class);
        click(none, R.id.accountEditLayout);
        // no user cached yet: nothing is saved
        click(none, R.id.editSaveButton);
        Backend.start();
        Activity a = open(AccountActivity.class);
        click(a, R.id.accountEditLayout);
        View save = a.findViewById(R.id.editSaveButton);
        // The form is filled from the cached user: the birthday as MM/dd/yyyy and the gender as
        // its display label.
        assertEquals("04/15/1990" + a.getString(R.string.generalFemale), text(a, R.id.editBirthdayText) + text(a, R.id.editGenderField));
        // Too long for a postal code, so save stays disabled.
        type(a, R.id.editPostalCodeEdit, "M5H2N2XY");
        assertFalse(save.isEnabled());
        type(a, R.id.editPostalCodeEdit, "M5H 2N2");
        // A one-digit month keeps save disabled even though the postal code is now valid.
        type(a, R.id.editBirthdayText, "4/15/1990");
        assertFalse(save.isEnabled());
        type(a, R.id.editBirthdayText, "05/20/1991");
        type(a, R.id.editGenderField, a.getString(R.string.generalMale));
        click(a, R.id.editSaveButton);
        await(() -> alert(a) != null);
        assertEquals(a.getString(R.string.generalSuccess), alert(a)[0]);
        User saved = serverUser();
        // The server stores the date as yyyy-MM-dd and the gender as the lowercase value.
        assertEquals("M5H 2N2|1991-05-20|male", saved.getPostalCode() + "|" + saved.getDateOfBirth() + "|" + saved.getGender());
        type(a, R.id.editEmailEdit, "tester@renrinix.test");
        click(a, R.id.editSaveButton);
        // The server's message for an email already in use, trailing space included.
        await(() -> alert(a)[1].equals("Email has already been taken "));
    }

    @Test
    public void changePasswordChecksTheFormAndTheCurrentPassword() {
        User user = newUser("H2T 1S6", null);
        Activity a = open(AccountActivity.class);
        click(a, R.id.accountPasswordLayout);
        View submit = a.findViewById(R.id.changePassSubmitButton);
        // Empty fields keep submit disabled, and so does a confirmation that differs from the new
        // password.
        assertFalse(submit.isEnabled());
        type(a, R.id.changePassCurrentField, "wrong-1");
        type(a, R.id.changePassNewField, "better-2");
        type(a, R.id.changePassConfirmField, "better-3");
        assertFalse(submit.isEnabled());
        type(a, R.id.changePassConfirmField, "better-2");
        click(a, R.id.changePassSubmitButton);
        await(() -> alert(a) != null);
        assertEquals("Current password is incorrect ", alert(a)[1]);
        type(a, R.id.changePassCurrentField, "secret-1");
        click(a, R.id.changePassSubmitButton);
        await(() -> alert(a)[1].equals(a.getString(R.string.myAccountChangePassSuccess)));
        // Logging in with the new password shows the change reached the server.
        assertNotNull(AccountJobsTest.<Map>call(cb -> SessionManager.login(user.getEmail(), "better-2", cb)));
    }

    @Test
    public void inStoreOffersSwitchResendsTheSettingTurnsMonitoringOnAndTellsTheServer() {
        newUser("H2T 1S6", null);
        // A real BeaconService is set up while Bluetooth stays off.
        BeaconServiceHolder.setBeaconService(Robolectric.setupService(BeaconService.class));
        shadowOf(BluetoothHelper.getAdapter()).setEnabled(false);
        UserCache.clearCurrentUser();
        Activity a = open(AccountActivity.class);
        await(() -> UserCache.getCurrentUser() != null);
        // The preference is already true before the tap; the test waits until the server also
        // holds true.
        Preferences.putBoolean(PreferenceKey.IN_STORE_OFFERS, true);
        click(a, R.id.accountInStoreOffersLayout);
        await(AccountJobsTest::offersOnServer);
        // A beacon reported in range must appear in LAST_BEAM_ATTEMPT_BATCHES with its major
        // value.
        BeaconManager.reportInRange(Collections.singletonList(new Beacon(Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"),
                Identifier.parse("101"), Identifier.parse("1"), -60, -59)));
        assertTrue(Preferences.getString(PreferenceKey.LAST_BEAM_ATTEMPT_BATCHES).contains("\"major\":\"101\""));
        click(a, R.id.inStoreOffersNo);
        await(() -> !offersOnServer() && !Preferences.getBoolean(PreferenceKey.IN_STORE_OFFERS));
        click(a, R.id.inStoreOffersYes);
        // Denied location permission leaves the preference false.
        a.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(Preferences.getBoolean(PreferenceKey.IN_STORE_OFFERS));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(a, R.id.inStoreOffersYes);
        // With permission granted but Bluetooth off, yes shows the Bluetooth dialog and still
        // sends the setting.
        assertNotNull(a.getFragmentManager().findFragmentByTag("BluetoothDialog"));
        await(AccountJobsTest::offersOnServer);
    }

    @Test
    public void splashNoOnlyMarksItShownYesTellsTheServer() {
        newUser("H2T 1S6", null);
        Activity no = open(InStoreOffersSplashActivity.class);
        click(no, R.id.inStoreSplashNo);
        assertEquals(no.getString(R.string.beamSettingsPrompt), alert(no)[1]);
        // No only records that the splash was shown; the server setting stays false.
        assertTrue(Preferences.getBoolean(PreferenceKey.HAS_SHOWN_NEW_BEACON_SPLASH));
        assertFalse(offersOnServer());
        shadowOf(no.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission and Bluetooth are both on, so yes goes straight to the congratulations alert.
        shadowOf(BluetoothHelper.getAdapter()).setEnabled(true);
        Activity yes = open(InStoreOffersSplashActivity.class);
        click(yes, R.id.inStoreSplashYes);
        assertEquals(yes.getString(R.string.beamCongrats), alert(yes)[0]);
        await(AccountJobsTest::offersOnServer);
        assertTrue(Preferences.getBoolean(PreferenceKey.IN_STORE_OFFERS));
    }

    @Test
    public void profileOnStartIdentifiesTheUserAndOffersTheSplashOnce() {
        User user = newUser("H2T 1S6", null);
        UserCache.clearCurrentUser();
        Activity b = open(BrowseActivity.class);
        await(() -> UserCache.getCurrentUser() != null);
        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes one intent per call, so the loop drains them all in
        // order.
        for (Intent i; (i = shadowOf(b).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(InStoreOffersSplashActivity.class.getName()));
        // Fetching the profile sets the analytics distinct id to the user's id and sends the email
        // to People.
        assertEquals("" + user.getId(), Preferences.getString(PreferenceKey.MIXPANEL_DISTINCT_ID));
        assertEquals(user.getEmail(), MixpanelAPI.PEOPLE.get("" + user.getId()).get("$email"));
        // Once the splash is marked shown, a later user fetch starts no splash.
        Preferences.putBoolean(PreferenceKey.HAS_SHOWN_NEW_BEACON_SPLASH, true);
        serverUser();
        for (Intent i; (i = shadowOf(b).getNextStartedActivity()) != null; ) assertFalse(i.getComponent().getClassName().contains("Splash"));
    }
}

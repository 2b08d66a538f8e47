/*
 * Exercises the entry screens from a cold start. It covers application set-up of logging, fonts
 * and analytics sessions, the intro buttons and forwarding of a signed-in user. It also covers
 * deep links, exchange of a stored legacy API key, the guest path to the store picker, the
 * tutorial pages and the agreement text. Activities are built with Robolectric, and the main
 * looper is driven by hand: frames advances it 100 ms, next reads the started intent, and await
 * polls the backend until a condition holds. Analytics assertions read screen names recorded in
 * MixpanelAPI.TRACKED, which is cleared before each test along with the retailer cache.
 */
package com.renrinix.renrinix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.renrinix.renrinix.Backend;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.AssetReader;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Start-up, intro, deep link, legacy key, guest, tutorial, agreement. */
@RunWith(RobolectricTestRunner.class)
public class IntroJobsTest {

	@Before
	public void setUp() {
		Backend.start();
		// the progress dialog's pulse loops for ever: frames run only when the clock moves
		ShadowChoreographer.setPaused(true);
		// Cleared so no retailer selected earlier carries over; the guest test relies on none
		// being selected.
		RetailerCache.clear();
		MixpanelAPI.TRACKED.clear();
	}

	/**
	 * Returns the Screen Name property of every tracked event with the given name, in tracking
	 * order; an event without that property adds an empty string.
	 */
	private static List<String> events(String name) {
		List<String> found = new ArrayList<>();
		// The list is locked while it is read, so events added from another thread can't disturb
		// the loop.
		synchronized (MixpanelAPI.TRACKED) {
			for (JSONObject event : MixpanelAPI.TRACKED) {
				if (event.optString("event").equals(name)) {
					found.add(event.optJSONObject("properties").optString("Screen Name"));
				}
			}
		}
		return found;
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// String.valueOf turns a null message into "null" instead of throwing.
			if (item.tag.equals(tag) && String.valueOf(item.msg).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper and 100 ms of frames (traversals, ButterKnife's click debounce). */
	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Backend.idleUntil, with frames, so a shown window's traversal lets the answer through. */
	private static void await(BooleanSupplier condition) {
		Backend.idleUntil(() -> {
			frames();
			return condition.getAsBoolean();
		});
	}

	private static Intent next(Activity activity, Class<?> expected) {
		// Frames run first because the start follows the click only after main-looper work; with
		// no started activity the intent is null and the next line throws.
		frames();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void startUpSetsUpCrashReportingLoggingFontAnalyticsLinksAndFacebook() {
		assertEquals(RuntimeEnvironment.getApplication(), ApplicationHolder.getApplication());
		// Both SDKs log during application start-up, before any activity exists.
		assertTrue(logged("Fabric", "1 kit") && logged("FacebookSdk", "com.renrinix.renrinix"));
		timber.log.Timber.i("info %d", 49);
		timber.log.Timber.d("debug line");
		timber.log.Timber.e(new IllegalStateException("boom"));
		// Info and error lines reach Crashlytics, the exception as a non-fatal, while debug lines
		// do not.
		assertTrue(logged("Crashlytics", "info 49") && logged("Crashlytics", "Non-fatal"));
		assertFalse(logged("Crashlytics", "debug line"));
		Button button = Robolectric.buildActivity(IntroActivity.class).setup().get().findViewById(R.id.introSignInButton);
		// The shadow of the button's typeface tells which asset font it was made from.
		ShadowLegacyTypeface font = Shadow.extract(button.getTypeface());
		assertEquals("fonts/AvenirNextLTPro-Regular-CGEdit.ttf", font.getFontDescription().getFamilyName());
		// hiding the UI ends the analytics session; the next event opens a new one
		RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		ScoutAnalytics.trackScreen("Hello Screen");
		// Exactly one end and one start are recorded, so the trim ended the running session and
		// trackScreen opened a single new one.
		assertEquals(1, events("Ended Session").size());
		assertEquals(1, events("Started Session").size());
	}

	@Test
	public void launchRecordsFirstLaunchOnceAndIntroButtonsLeadOn() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// A second launch must not record First App Launch again.
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals(1, events("First App Launch").size());
		assertTrue(events("Viewed Page").contains("Hello Screen"));
		int[] buttons = {R.id.introCloseButton, R.id.introSignInButton, R.id.introEmailButton};
		Class<?>[] targets = {BrowseActivity.class, SignInActivity.class, SignUpActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			intro.findViewById(buttons[i]).performClick();
			// The started intent carries exactly FLAG_ACTIVITY_CLEAR_TOP and no other flags.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(intro, targets[i]).getFlags());
		}
		// With the test token property and the current access token cleared, the login ends as
		// cancelled, is only logged, and intro stays open.
		System.clearProperty("facebook.test.token");
		com.facebook.AccessToken.setCurrentAccessToken(null);
		intro.findViewById(R.id.introFacebookButton).performClick();
		frames();
		assertTrue(logged("Crashlytics", "Facebook login cancelled"));
		assertFalse(intro.isFinishing());
	}

	@Test
	public void signedInUserGoesStraightToBrowse() {
		Preferences.putString(PreferenceKey.ACCESS_TOKEN, "token");
		// A stored access token makes intro forward to browse at once and finish without its
		// layout, so the button lookup finds nothing.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		next(intro, BrowseActivity.class);
		assertTrue(intro.isFinishing());
		assertNull(intro.findViewById(R.id.introSignInButton));
	}

	@Test
	public void deepLinkOfNewIntentReachesBranchOnNextStart() {
		Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("renrinix://open/first"));
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class, first).setup();
		String distinctId = ScoutAnalytics.getMixpanel().getDistinctId();
		// The first link reaches Branch with the analytics distinct id in its metadata.
		assertTrue(logged("Branch", "renrinix://open/first, metadata {$mixpanel_distinct_id=" + distinctId));
		controller.pause().stop();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("renrinix://open/second")));
		// An intent delivered while stopped is not passed on at once; only the following restart
		// and start forward it.
		assertFalse(logged("Branch", "open/second"));
		controller.restart().start();
		assertTrue(logged("Branch", "open/second"));
	}

	@Test
	public void legacyApiKeyIsExchangedForTokensAndOpensTutorial() {
		// Only the legacy key is set, with no tokens, so launch exchanges it for tokens before
		// going on.
		Preferences.putString(PreferenceKey.API_KEY, "legacy-3f2a9c71");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		await(SessionManager::isLoggedIn);
		next(intro, TutorialActivity.class);
		// After the exchange the key is removed and a refresh token is stored.
		assertNull(Preferences.getString(PreferenceKey.API_KEY));
		assertTrue(Preferences.getString(PreferenceKey.REFRESH_TOKEN) != null);
		// Expiry is kept in seconds since the epoch, hence the millisecond clock divided by 1000,
		// and must lie in the future.
		assertTrue(Preferences.getLong(PreferenceKey.ACCESS_TOKEN_EXPIRY) > System.currentTimeMillis() / 1000);
	}

	@Test
	public void refusedApiKeyLeavesUserOnIntro() {
		Preferences.putString(PreferenceKey.API_KEY, "legacy-unknown");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// The exchange's progress dialog is already showing when setup returns.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(SessionManager.isLoggedIn());
		// On refusal the key is kept, the user stays signed out and no screen is started.
		assertEquals("legacy-unknown", Preferences.getString(PreferenceKey.API_KEY));
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void guestWithoutStoreGoesToPickerAndBackClearsPreferences() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		intro.findViewById(R.id.introCloseButton).performClick();
		ActivityController<BrowseActivity> controller =
				Robolectric.buildActivity(BrowseActivity.class, next(intro, BrowseActivity.class)).setup();
		// Browse is built from the intent intro actually started after the close button.
		BrowseActivity browse = controller.get();
		// With no retailer selected, browse sends the guest straight on to the store picker.
		next(browse, StoresActivity.class);
		// These values are set after the picker opens, so the back press below is what must clear
		// or keep them.
		Preferences.putString(PreferenceKey.DEFAULT_EMAIL, "guest@renrinix.test");
		Preferences.putString(PreferenceKey.DEVICE_ID, "device-13");
		Preferences.putInt(PreferenceKey.SELECTED_RETAILER, 2);
		Preferences.putBoolean(PreferenceKey.HAS_SHOWN_BEACON_SPLASH, true);
		// Back from browse finishes it and resets guest state: the selected retailer and the
		// beacon splash flag go, while email, device id and the launch flag stay.
		browse.onBackPressed();
		assertEquals("guest@renrinix.test", Preferences.getString(PreferenceKey.DEFAULT_EMAIL));
		assertEquals("device-13", Preferences.getString(PreferenceKey.DEVICE_ID));
		assertTrue(Preferences.getBoolean(PreferenceKey.HAS_LAUNCHED));
		assertFalse(Preferences.containsKey(PreferenceKey.SELECTED_RETAILER));
		assertFalse(Preferences.getBoolean(PreferenceKey.HAS_SHOWN_BEACON_SPLASH));
		assertNull(RetailerCache.getSelectedRetailer());
		assertTrue(browse.isFinishing());
	}

	@Test
	public void tutorialPagesThroughItsThreeTextsAndFinishesIntoBrowse() {
		String[][] pages = {{"Browse", "Find coupgons from your favourite stores."},
				{"Clip", "Tap to clip the ones you want."}, {"Redeem", "Show your phone at the checkout to save."}};
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// Frames let each page settle before its texts are read; the third Next click finishes the
		// tutorial.
		for (String[] page : pages) {
			frames();
			assertEquals(page[0], ((TextView) tutorial.findViewById(R.id.title)).getText().toString());
			assertEquals(page[1], ((TextView) tutorial.findViewById(R.id.description)).getText().toString());
			assertFalse(tutorial.isFinishing());
			tutorial.findViewById(R.id.next_button).performClick();
		}
		// After the last page the activity finishes and marks the tutorial as done.
		assertTrue(tutorial.isFinishing() && Preferences.getBoolean(PreferenceKey.HAS_FINISHED_TUTORIAL));
		// Browse is started with only the clear-top flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(tutorial, BrowseActivity.class).getFlags());
		assertTrue(events("Viewed Page").contains("Tutorial Screen"));
	}

	@Test
	public void tutorialSkipFinishesFromFirstPage() {
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// Skip on the first page ends the same way as paging through: finish, flag set, browse
		// started.
		tutorial.findViewById(R.id.skip_button).performClick();
		assertTrue(tutorial.isFinishing() && Preferences.getBoolean(PreferenceKey.HAS_FINISHED_TUTORIAL));
		next(tutorial, BrowseActivity.class);
	}

	@Test
	public void agreementShowsTermsAsset() {
		AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		TextView text = agreement.findViewById(R.id.agreementTextView);
		// The terms arrive after setup, so the test waits until the view has text.
		await(() -> text.getText().length() > 0);
		// The expected text is the same asset rendered through Html.fromHtml, so the view must
		// show exactly that rendering.
		String terms = Html.fromHtml(AssetReader.readAsset(agreement, "terms.html")).toString();
		assertTrue(terms.startsWith("Renrinix License Agreement"));
		assertEquals(terms, text.getText().toString());
		assertTrue(events("Viewed Page").contains("Terms Screen"));
		((BackActionBarView) agreement.getActionBarView()).getBackButton().performClick();
		// The action bar's back button finishes the activity.
		assertTrue(agreement.isFinishing());
	}
}

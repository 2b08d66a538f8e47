/*
 * Runs the first screen a signed-out user sees. onCreate records a first launch once, sends users
 * who are already logged in straight to browsing, and otherwise inflates the layout and binds the
 * buttons. On each resume, a stored API key is exchanged for a session that leads to the tutorial.
 * On each start, a Branch session is opened with the current intent's data, which onNewIntent
 * keeps up to date. Facebook login is started from a button, and its result comes back through
 * onActivityResult.
 */
package com.renrinix.renrinix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.FirstAppLaunchEvent;
import com.renrinix.renrinix.utilities.FacebookLoginHelper;
import com.renrinix.renrinix.utilities.PlayServicesUtil;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import me.grantland.widget.AutofitHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Intro screen offering sign-in and sign-up options.
 */
public class IntroActivity extends BaseActivity {
	/**
	 * These fields are package-visible so the view binder can assign them, and they stay null if
	 * onCreate returns early for a logged-in user.
	 */
	@Bind(R.id.introEmailButton) Button emailButton;
	@Bind(R.id.introSignInButton) Button signInButton;
	@Bind(R.id.introFacebookButton) Button facebookButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Track first launch
		if (!Preferences.getBoolean(PreferenceKey.HAS_LAUNCHED)) {
			// The flag is written before tracking, so the first-launch event is sent only while
			// the stored flag is false, which means once per preference store.
			Preferences.putBoolean(PreferenceKey.HAS_LAUNCHED, true);
			ScoutAnalytics.track(new FirstAppLaunchEvent());
		}

		// If already logged in, bypass this screen
		if (SessionManager.isLoggedIn()) {
			// The check comes before setContentView, and the return skips layout, binding and
			// registration, because this activity is closing anyway.
			startActivityClearTop(BrowseActivity.class);
			finish();
			return;
		}

		// Set up this activity
		setContentView(R.layout.activity_intro);
		// Binding has to follow setContentView, because the binder finds the buttons in the layout
		// that was just set.
		ButterKnife.bind(this);
		setActionBarType(ActionBarType.NONE);

		// Apply autofit text to all buttons
		AutofitHelper.create(facebookButton);
		AutofitHelper.create(signInButton);
		AutofitHelper.create(emailButton);

		PlayServicesUtil.startRegistration(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Track screen
		ScoutAnalytics.trackScreen("Hello Screen");

		// If there is an API key, restore tokens
		String key = Preferences.getString(PreferenceKey.API_KEY);
		// This runs on every resume that finds a stored key. On success the progress dialog is
		// closed and the tutorial opens. On error the dialog is only hidden, so the user stays on
		// this screen.
		if (key != null) {
			showProgressDialog();
			SessionManager.transitionAuth(key, new ApiClient.Callback<Map>() {
				@Override
				public void onSuccess(Map responseObject) {
					hideProgressDialog();
					startActivityClearTop(TutorialActivity.class);
				}

				@Override
				public void onError(VolleyError error, Map responseObject) {
					hideProgressDialog();
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		Branch branch = Branch.getInstance();
		Intent intent = this.getIntent();
		// The intent's data URI is passed to Branch along with the activity. Errors are only
		// logged, so a failed session never stops the screen.
		if (intent != null) {
			branch.initSession(new Branch.BranchReferralInitListener() {
				@Override
				public void onInitFinished(JSONObject referringParams, BranchError error) {
					if (error != null) {
						timber.log.Timber.e(error.getMessage());
					}
				}
			}, intent.getData(), this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replacing the stored intent means the next onStart opens the Branch session with the
		// data of the newest intent.
		this.setIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result on lets the Facebook helper finish a login started by
		// toFacebookSignup.
		FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** Navigates to {@link com.renrinix.renrinix.activities.BrowseActivity}. */
	@OnClick(R.id.introCloseButton) public void toBrowseActivity() {
		startActivityClearTop(BrowseActivity.class);
	}

	/** Navigates to {@link com.renrinix.renrinix.activities.SignInActivity}. */
	@OnClick(R.id.introSignInButton) public void toLoginActivity() {
		startActivityClearTop(SignInActivity.class);
	}

	/** Navigates to {@link com.renrinix.renrinix.activities.SignUpActivity}. */
	@OnClick(R.id.introEmailButton) public void toSignupActivity() {
		startActivityClearTop(SignUpActivity.class);
	}

	/** Starts Facebook login process. */
	@OnClick(R.id.introFacebookButton) public void toFacebookSignup() {
		// The login result reaches the helper through onActivityResult above, not through this
		// call.
		FacebookLoginHelper.getInstance()
		                   .login(this);
	}
}

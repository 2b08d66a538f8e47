/*
 * Shows the sign-in form to signed-out users. A signed-in user is sent to BrowseActivity, or to
 * TutorialActivity if the tutorial isn't finished, and this activity finishes before any layout is
 * set. Activity results are passed on to the Facebook login helper.
 */
package com.renrinix.renrinix.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.fragments.SignInFragment;
import com.renrinix.renrinix.utilities.FacebookLoginHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

public class SignInActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// redirect to Browse or the tutorial if the user is logged in
		if (redirectIfSignedIn()) {
			// Stops setup, so no layout or fragment is created for an activity that is already
			// finishing.
			return;
		}

		// setup view
		setContentView(R.layout.activity_basic_fragment);
		setActionBarType(ActionBarType.BACK);
		setActionBarTitle(R.string.generalSignIn);
		((BackActionBarView) getActionBarView()).setBlue(true);

		// add sign in
		SignInFragment signIn = new SignInFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragContainer, signIn)
				.commit();
	}

	/**
	 * Returns true only when it has started the next screen and called finish. A signed-out user
	 * gets false and sees the form.
	 */
	private boolean redirectIfSignedIn() {
		boolean isLoggedIn = SessionManager.isLoggedIn();

		if (isLoggedIn) {
			boolean hasFinishedTutorial = Preferences.getBoolean(Preferences.PreferenceKey.HAS_FINISHED_TUTORIAL);
			if (hasFinishedTutorial) {
				startActivityClearTop(BrowseActivity.class);
			} else {
				startActivityClearTop(TutorialActivity.class);
			}
			finish();
		}

		return isLoggedIn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards each result after the base class has handled it, so a Facebook login started
		// from this screen can complete.
		FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}

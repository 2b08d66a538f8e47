/*
 * Shows the tutorial fragment with no action bar and records a tutorial screen view with analytics
 * on every resume.
 */
package com.renrinix.renrinix.activities;

import android.os.Bundle;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.tutorial.TutorialFragment;

public class TutorialActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_basic_fragment);
		// NONE hides the action bar, so the tutorial fragment fills the screen.
		setActionBarType(ActionBarType.NONE);

		TutorialFragment tutorialFragment = new TutorialFragment();
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.fragContainer, tutorialFragment)
			.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		ScoutAnalytics.trackScreen("Tutorial Screen");
	}

}

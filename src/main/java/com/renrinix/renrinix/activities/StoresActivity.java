/*
 * Hosts the stores screen. onCreate requests fine location and starts LocationTracker updates only
 * when it is granted, shows StoresFragment and fetches the current user when logged in. Each
 * resume refetches coupons. Bus events drive two flows: a token refresh hides the progress dialog
 * and reloads nearby retailers, and a kickout goes to sign-in. Back is swallowed while
 * StoresFragment is showing and no retailer is selected.
 */
package com.renrinix.renrinix.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.fragments.StoresFragment;
import com.renrinix.renrinix.utilities.LocationTracker;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.squareup.otto.Subscribe;

/**
 * Hosts StoresFragment and starts location updates when permission allows, until it is destroyed.
 */
public class StoresActivity extends BaseActivity {
	private LocationTracker locationTracker;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_basic_fragment);
		locationTracker = LocationTracker.getInstance();

		PermissionManager.getInstance().checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionManager.PermissionCallback() {
			@Override public void onGranted() {
				locationTracker.startUpdates();
			}

			// A denial leaves the tracker off; onDestroy still calls stopUpdates.
			@Override public void onDenied() {
			}
		});

		final StoresFragment storesFragment = StoresFragment.newInstance();
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.fragContainer, storesFragment)
			.commit();

		if (SessionManager.isLoggedIn()) {
			UserCache.fetchCurrentUser();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning from another screen refreshes coupons.
		RenrinixCache.fetchCoupgons();
	}

	@Override
	protected void onDestroy() {
		locationTracker.stopUpdates();
		super.onDestroy();
	}

	/**
	 * Events
	 */

	@Subscribe
	public void onTokenRefreshed(TokenRefreshedEvent event) {
		// Ends any progress dialog before nearby retailers are fetched again.
		hideProgressDialog();
		RetailerCache.fetchNearbyRetailers();
	}

	@Subscribe
	public void onKickout(KickoutEvent event) {
		Intent signIn = new Intent(this, SignInActivity.class);
		// CLEAR_TOP drops activities above an existing SignInActivity, and finish removes this one
		// as well.
		signIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(signIn);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Ignore back when Stores is on top and no retailer has been selected
		if (!(getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof StoresFragment)
				|| Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER) != -1) {
			// Example: with StoresFragment in the container and SELECTED_RETAILER at -1, back is
			// ignored; any other retailer value or fragment lets it through.
			super.onBackPressed();
		}
	}
}

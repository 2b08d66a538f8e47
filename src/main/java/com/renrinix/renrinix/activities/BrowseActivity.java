/*
 * Shows the store browse list and links sign-in state, redemption, push registration and beacon
 * monitoring through Otto subscriber events. onCreate puts in the list fragment, fetches the user
 * when logged in, opens redemption when one is pending, sets a default throttle value and starts
 * push registration. A loaded user drives analytics identity. Through handleNearbyPromos it also
 * leads either to the in-store offers splash or to a location permission request that binds
 * BeaconService. The connected service is stored in BeaconServiceHolder; both the connection
 * callback and onResume start monitoring from there when IN_STORE_OFFERS is set.
 */
package com.renrinix.renrinix.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RedemptionStore;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.InvalidClipEvent;
import com.renrinix.renrinix.eventbus.LocalizedStrings;
import com.renrinix.renrinix.eventbus.MessageEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.eventbus.UserUpdatedEvent;
import com.renrinix.renrinix.fragments.BrowseListFragment;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.services.BeaconService;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.BeamedClipsHelper;
import com.renrinix.renrinix.utilities.BluetoothHelper;
import com.renrinix.renrinix.utilities.DialogManager;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.PlayServicesUtil;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.squareup.otto.Subscribe;

/**
 * Shows the store browse list and handles events posted on the event bus.
 */
public class BrowseActivity extends BaseActivity {

    /**
     * Set from the binder when the connection comes up; the same instance is copied into
     * BeaconServiceHolder.
     */
    private BeaconService beaconService;
    /**
     * Set in onServiceConnected and cleared on disconnect or in onDestroy; bindBeaconService and
     * onDestroy both check it.
     */
    private boolean isServiceBound;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // The cast expects BeaconService to return a BeaconBinder from its onBind.
            BeaconService.BeaconBinder binder = (BeaconService.BeaconBinder) iBinder;
            beaconService = binder.getService();
            // Publishing the service in the holder lets onResume and other code reach it without
            // holding this connection.
            BeaconServiceHolder.setBeaconService(beaconService);
            // Without the IN_STORE_OFFERS preference the service stays bound, but monitoring is
            // not started here.
            if (Preferences.getBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS)) {
                BeaconServiceHolder.getBeaconService().startMonitoring();
            }
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is reset, so the next bindBeaconService call binds again; the holder
            // keeps the last service.
            isServiceBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic_fragment);

        setActionBarType(ActionBarType.SEARCH);
        setActionBarTitle(R.string.browseSelectStore);

        BrowseListFragment fragment = BrowseListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragContainer, fragment);
        transaction.commit();

        // The user is fetched only with an active session.
        if (SessionManager.isLoggedIn()) {
            UserCache.fetchCurrentUser();
        }

        // A redemption left pending opens RedeemActivity on top of the browse list right away.
        if (RedemptionStore.isRedeemPending()) {
            startActivity(new Intent(this, RedeemActivity.class));
        }

        // A stored 0 is taken as unset and replaced with 30, so an explicit 0 is also overwritten.
        if (Preferences.getInt(Preferences.PreferenceKey.THROTTLE_DURATION) == 0) {
            Preferences.putInt(Preferences.PreferenceKey.THROTTLE_DURATION, 30);
        }

        PlayServicesUtil.startRegistration(this);
    }

    @Subscribe
    public void onInvalidClipAttempted(InvalidClipEvent event) {
        // Any InvalidClipEvent logs the user out.
        SessionManager.logout();
    }

    @Subscribe
    public void onTokenRefreshed(TokenRefreshedEvent event) {
        // Once the token is refreshed, coupons and nearby retailers are loaded again with it.
        hideProgressDialog();
        RenrinixCache.fetchCoupgons();
        RetailerCache.fetchNearbyRetailers();
    }

    @Subscribe
    public void onGeneralError(LocalizedStrings event) {
        // The alert uses the title and subtitle carried by the event, and DialogManager shows it
        // on this activity.
        DialogFragment alert = createAlert(event.getTitle(), event.getSubtitle());
        DialogManager.getInstance().show(this, alert);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coupons are fetched again on every resume, not only on the first create.
        RenrinixCache.fetchCoupgons();

        if (SessionManager.isLoggedIn()) {
            UserCache.fetchCurrentUser();
        }

        // After a redemption, the back stack is popped and a new list fragment replaces the
        // current one; the flag is then cleared so this happens once per redemption.
        if (Preferences.getBoolean(Preferences.PreferenceKey.JUST_FINISHED_REDEMPTION)) {
            popFragmentBackStack();

            BrowseListFragment fragment = BrowseListFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragContainer, fragment);
            transaction.commit();

            Preferences.putBoolean(Preferences.PreferenceKey.JUST_FINISHED_REDEMPTION, false);
        }

        // The holder stays null until the service first connects, which needs bindBeaconService.
        // As on connecting, monitoring starts only when IN_STORE_OFFERS is set.
        if (BeaconServiceHolder.getBeaconService() != null
                && Preferences.getBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS)) {
            BeaconServiceHolder.getBeaconService().startMonitoring();
        }

        BeamedClipsHelper.restorePendingBeam();
    }

    private void handleNearbyPromos(User user) {
        // Needs both Bluetooth LE support and a user near a location with promos; otherwise
        // nothing is started.
        if (BluetoothHelper.hasLeSupport() && user.isNearLocationWithPromos()) {
            // The user has not yet opted in, and should be shown the
            // in-store offers splash screen.
            if (!user.isInStorePromosEnabled()
                    && !Preferences.getBoolean(Preferences.PreferenceKey.HAS_SHOWN_NEW_BEACON_SPLASH)) {
                startActivity(new Intent(this, InStoreOffersSplashActivity.class));
            }

            // The user already opted in, let's go ahead and start observing the beacons.
            else if (user.isInStorePromosEnabled()) {
                // Request code 1; a denial does nothing, so the beacon service stays unbound.
                PermissionManager.getInstance().requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1, new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        bindBeaconService();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The connection is released with the screen; the next screen's bindBeaconService binds
        // again.
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The user is logged out, and the current screen is the initial screen.
        // Let's clear out their prefs and selected retailer as they're
        // backing out of that original screen.
        if (!SessionManager.isLoggedIn()
                && (getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof BrowseListFragment)) {
            Preferences.clearPreferences();
            RetailerCache.setSelectedRetailer(null);
        }

        super.onBackPressed();
    }

    @Subscribe
    public void onUserLoaded(UserUpdatedEvent event) {
        User user = UserCache.getCurrentUser();
        handleNearbyPromos(user);

        // SHOULD_ALIAS is used up here: identifyUser runs once, then the flag is turned off.
        if (Preferences.getBoolean(Preferences.PreferenceKey.SHOULD_ALIAS)) {
            ScoutAnalytics.identifyUser(user);
            Preferences.putBoolean(Preferences.PreferenceKey.SHOULD_ALIAS, false);
        }

        // The numeric user id is sent to analytics as a string on every user load.
        ScoutAnalytics.identify(String.valueOf(user.getId()));

        // The push token is registered only after one has been stored; without it the step is
        // skipped.
        if (Preferences.getString(Preferences.PreferenceKey.PUSH_TOKEN) != null) {
            ScoutAnalytics
                    .registerPushToken(Preferences.getString(Preferences.PreferenceKey.PUSH_TOKEN));
        }

        ScoutAnalytics.setUserProperties(user);
    }

    @Subscribe
    public void onClipsBeamed(ShowBeamDialogEvent event) {
        // Beamed clips are shown only while the screen is in the foreground, as in the other
        // screens.
        if (!paused) {
            BeamedClipsHelper.showBeamDialog(this, event);
        }
    }

    @Subscribe
    public void onKickout(KickoutEvent event) {
        // Clears the screens above an existing sign-in screen and finishes this one.
        Intent intent = new Intent(this, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onClipError(MessageEvent event) {
        // Clip errors use a generic title with the event's message as the body.
        showAlert(R.string.generalOops, event.getMessage());
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; the call is skipped when
     * a connection is already up. The intent is built from the application context.
     */
    public void bindBeaconService() {
        if (!isServiceBound) {
            Intent intent = new Intent(ApplicationHolder.getApplication(), BeaconService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}

/*
 * Asks whether to turn on in-store offers. Yes asks for fine location access: if granted, it saves
 * both preferences, tracks the choice, sends the setting to the server and starts beacon
 * monitoring when a service exists, then shows a Bluetooth prompt or a congratulations dialog 150
 * ms later; if denied, it shows a settings prompt after the same delay. No marks the splash as
 * shown, tracks the choice and shows the settings prompt at once. Every dialog's button finishes
 * the activity.
 */
package com.renrinix.renrinix.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.DisabledBeamsEvent;
import com.renrinix.renrinix.scout.events.EnabledBeamsEvent;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.BluetoothHelper;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.BluetoothPrompt;

public class InStoreOffersSplashActivity extends BaseActivity {

    public static final String TAG = InStoreOffersSplashActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_store_offers_splash);
        ButterKnife.bind(this);
        setActionBarType(ActionBarType.NONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("In Store Offers Splash Screen");
    }

    @OnClick(R.id.inStoreSplashYes)
    void offersYesClicked() {

        // Location access is requested with request code 1, and only a grant turns the offers on.
        PermissionManager.getInstance().requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 1, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                // Both flags are written only on a grant; the deny path writes neither, so
                // HAS_SHOWN_NEW_BEACON_SPLASH stays unset after a denial.
                Preferences.putBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS, true);
                Preferences.putBoolean(Preferences.PreferenceKey.HAS_SHOWN_NEW_BEACON_SPLASH, true);
                ScoutAnalytics.track(new EnabledBeamsEvent());
                // The server is sent the new setting for the user from UserCache before monitoring
                // starts.
                ApiClient.getInstance().updateInStorePromoSetting(UserCache.getCurrentUser(), true);
                // Monitoring is skipped without error when no beacon service is held.
                if (BeaconServiceHolder.getBeaconService() != null) {
                    BeaconServiceHolder.getBeaconService().startMonitoring();
                }

                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // With Bluetooth off, the Bluetooth prompt replaces the congratulations
                        // dialog.
                        if (!BluetoothHelper.isEnabled()) {
                            BluetoothPrompt.showBluetoothPrompt(InStoreOffersSplashActivity.this, new RenrinixAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment dialog, View view) {
                                    finish();
                                }
                            });
                        } else {
                            showAlert(getString(R.string.beamCongrats),getString(R.string.beamCongratsMessage), new RenrinixAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment dialog, View view) {
                                    finish();
                                }
                            });
                        }
                    }
                }, 150);
            }

            @Override
            public void onDenied() {
                // Denial shows only the settings prompt and leaves IN_STORE_OFFERS unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAlert("" ,getString(R.string.beamSettingsPrompt), new RenrinixAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog, View view) {
                                finish();
                            }
                        });
                    }
                }, 150);

            }
        });
    }

    @OnClick(R.id.inStoreSplashNo)
    void offersNoClicked() {
        // Declining marks the splash as shown without asking for any permission and leaves
        // IN_STORE_OFFERS unchanged.
        Preferences.putBoolean(Preferences.PreferenceKey.HAS_SHOWN_NEW_BEACON_SPLASH, true);
        ScoutAnalytics.track(new DisabledBeamsEvent());
        showAlert("" ,getString(R.string.beamSettingsPrompt), new RenrinixAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(DialogFragment dialog, View view) {
                finish();
            }
        });
    }
}

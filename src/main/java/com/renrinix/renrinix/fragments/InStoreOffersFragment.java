/*
 * Shows a yes/no pair of buttons for in-store offers and keeps the choice in step across local
 * preferences, the cached current user, analytics, the server and the beacon service. onCreateView
 * reads the saved preference and replays it through setOffersEnabled, which also styles the
 * buttons on open. The no button turns offers off at once. The yes button first asks for fine
 * location permission and turns offers on only when that is granted.
 */
package com.renrinix.renrinix.fragments;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.DisabledBeamsEvent;
import com.renrinix.renrinix.scout.events.EnabledBeamsEvent;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.BluetoothHelper;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.BluetoothPrompt;

public class InStoreOffersFragment extends BaseFragment {


    @Bind(R.id.inStoreOffersYes)     TextView offersYes;
    @Bind(R.id.inStoreOffersNo)      TextView offersNo;

    /**
     * Mirrors the saved IN_STORE_OFFERS preference; setOffersEnabled writes it first and reads it
     * back at the end to pick the button styling.
     */
    private boolean inStoreOffersEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_in_store_offers, container, false);
        // Binding must come before setOffersEnabled below, which styles offersYes and offersNo and
        // would throw on null fields.
        ButterKnife.bind(this, v);
        setActionBarType(BaseActivity.ActionBarType.BACK);
        setActionBarTitle(R.string.myAccountInStoreOffers);
        inStoreOffersEnabled = Preferences.getBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS);
        // Replaying the saved value also writes it back to the preference, the user cache and the
        // server, fires an enabled or disabled analytics event, and starts or stops beacon
        // monitoring each time the view is created.
        setOffersEnabled(inStoreOffersEnabled);
        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
        ScoutAnalytics.trackScreen("In Store Offers Screen");
    }

    @OnClick(R.id.inStoreOffersNo)
    void handleNoClick() {
        setOffersEnabled(false);
    }

    @OnClick(R.id.inStoreOffersYes)
    void handleYesClick() {
        // Request code 1 tags this location request for PermissionManager; on denial nothing is
        // changed, so both buttons keep their current state.
        PermissionManager.getInstance().requestPermission(k(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                1,
                new PermissionManager.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        setOffersEnabled(true);
                        // Offers stay enabled whether or not Bluetooth is on; the prompt only asks
                        // the user to switch it on.
                        if(!BluetoothHelper.isEnabled()) {
                            BluetoothPrompt.showBluetoothPrompt(k(), null);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * Applies a choice in a fixed order: field, preference, cached user, analytics event, server
     * update, beacon monitoring, then button styling. The beacon step is skipped while
     * BeaconServiceHolder has no service, so the setting is still saved and sent before any
     * service exists.
     */
    private void setOffersEnabled(boolean enabled) {
        inStoreOffersEnabled = enabled;
        Preferences.putBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS, enabled);
        UserCache.getCurrentUser().setInStorePromosEnabled(enabled);
        if (enabled) {
            ScoutAnalytics.track(new EnabledBeamsEvent());
        } else {
            ScoutAnalytics.track(new DisabledBeamsEvent());
        }

        ApiClient.getInstance().updateInStorePromoSetting(UserCache.getCurrentUser(), enabled);
        if (BeaconServiceHolder.getBeaconService() != null) {
            if (enabled) {
                BeaconServiceHolder.getBeaconService().startMonitoring();
            } else {
                BeaconServiceHolder.getBeaconService().stopMonitoring();
            }
        }

        // The active button gets the blue drawable and white text and the other gets the white
        // drawable and dark grey 0xFF333333 text; yes always uses the left drawables and no the
        // right ones.
        if (inStoreOffersEnabled) {
            offersYes.setBackgroundResource(R.drawable.filter_left_blue);
            offersYes.setTextColor(Color.WHITE);
            offersNo.setBackgroundResource(R.drawable.filter_right_white);
            offersNo.setTextColor(0xFF333333);
        } else {
            offersYes.setBackgroundResource(R.drawable.filter_left_white);
            offersYes.setTextColor(0xFF333333);
            offersNo.setBackgroundResource(R.drawable.filter_right_blue);
            offersNo.setTextColor(Color.WHITE);
        }
    }
}

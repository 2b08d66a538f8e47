/*
 * Lets the user pick a retailer from a list that RetailerCache fills. onCreateView wires the
 * action bar's location and close buttons and the list clicks. onResume and the location toggle
 * call refreshStores, which asks the cache either for retailers near the device or for the default
 * nearby list. Results arrive as RetailersEvent and LocationEvent bus events, which update the
 * adapter or start a new fetch. Picking a store saves it in the cache, preferences and the API
 * client, then finishes the activity.
 */
package com.renrinix.renrinix.fragments;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.adapters.BrowseStoresAdapter;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.eventbus.LocationEvent;
import com.renrinix.renrinix.eventbus.RetailersEvent;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.MiscUserActionEvent;
import com.renrinix.renrinix.scout.events.RetailerSelectionEvent;
import com.renrinix.renrinix.utilities.LocationTracker;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.actionbars.StoresActionBarView;
import com.squareup.otto.Subscribe;

public class StoresFragment extends BaseFragment {

    public static StoresFragment newInstance() {
        return new StoresFragment();
    }


    @Bind(R.id.browseStoresList) ListView storeList;
    BrowseStoresAdapter adapter;
    /**
     * Starts false each time the fragment is created. Only the location button changes it, and it
     * decides which fetch refreshStores and onLocationUpdated run.
     */
    private boolean locationEnabled;

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Select Retailer Screen");
        // The progress dialog is shown only when the cache is empty; when retailers are already
        // cached, the list shows them while the refresh runs.
        if (RetailerCache.getRetailers().size() == 0) {
            showProgressDialog();
        }
        refreshStores();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stores, container, false);
        ButterKnife.bind(this, view);
        setActionBarType(BaseActivity.ActionBarType.STORES);
        setActionBarTitle(R.string.browseSelectStore);

        StoresActionBarView storesActionBarView = (StoresActionBarView) getBaseActivity().getActionBarView();
        final ImageButton locationButton = storesActionBarView.getLocationButton();
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View baseView) {
                // Turning location on needs ACCESS_FINE_LOCATION, requested with code 1; turning
                // it off needs no permission.
                if(!locationEnabled) {
                    PermissionManager.getInstance().requestPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            1, new PermissionManager.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    locationEnabled = !locationEnabled;
                                    locationButton.setSelected(locationEnabled);
                                    refreshStores();
                                    ScoutAnalytics.track(new MiscUserActionEvent("Location Permission Granted"));
                                }

                                @Override
                                public void onDenied() {
                                    // On denial the flag and the button stay off, so the list
                                    // keeps its non-location results.
                                    ScoutAnalytics.track(new MiscUserActionEvent("Location Permission Denied"));
                                }
                            });
                }else {
                    locationEnabled = false;
                    locationButton.setSelected(locationEnabled);
                    refreshStores();
                }
            }
        });
        ImageButton closeButton = storesActionBarView.getCloseButton();
        // The close button is hidden only when the cache has no selected retailer and preferences
        // hold -1 for the selection; either one alone is enough to show it.
        if (RetailerCache.getSelectedRetailer() == null && Preferences.getInt(PreferenceKey.SELECTED_RETAILER) == -1) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // The adapter starts with the cached retailers, so the list is not empty while the refresh
        // runs.
        adapter = new BrowseStoresAdapter(getActivity(), RetailerCache.getRetailers());
        storeList.setAdapter(adapter);
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View baseView, int position, long id) {
                // The last row opens the store suggestion screen
                if (position == adapter.getCount() - 1) {
                    replaceFragment(new SuggestStoresFragment(), R.id.fragContainer, "SuggestStoresFragment");
                } else {
                    Retailer oldRetailer = RetailerCache.getSelectedRetailer();
                    Retailer newRetailer = (Retailer) parent.getItemAtPosition(position);
                    RetailerCache.setSelectedRetailer(newRetailer);

                    ScoutAnalytics.track(new RetailerSelectionEvent(oldRetailer, newRetailer));

                    // The id is also stored in preferences, which the scan tutorial reads when it
                    // opens the capture screen.
                    Preferences.putInt(PreferenceKey.SELECTED_RETAILER, newRetailer.getId());
                    ApiClient.getInstance().recordLastFiltered(newRetailer.getId());

                    // getActivity can be null once the fragment is detached; in that case nothing
                    // is finished.
                    if (getActivity() != null) {
                       getActivity().finish();
                    }
                }
            }
        });
        return view;
    }


    private void refreshStores(){
        if(locationEnabled) {
            // With location on but no known fix, no fetch starts here. onLocationUpdated fetches
            // when a LocationEvent arrives while the flag is still set.
            Location location = LocationTracker.getInstance().getLastLocation();
            if (location != null) {
                RetailerCache.fetchRetailersNear(location.getLatitude(), location.getLongitude());
            }
        }else{
            RetailerCache.fetchNearbyRetailers();
        }
    }

    @Subscribe
    public void onRetailersUpdated(RetailersEvent retailersEvent) {
        // Hides the dialog that onResume may have shown, then tells the adapter whether these
        // results are location based before it swaps in the new list.
        hideProgressDialog();
        adapter.setHasLocation(locationEnabled);
        adapter.setRetailers(retailersEvent.getRetailers());
    }

    @Subscribe
    public void onLocationUpdated(LocationEvent locationEvent) {
        if(locationEnabled) {
            RetailerCache.fetchRetailersNear(locationEvent.getLocation().getLatitude(),
                    locationEvent.getLocation().getLongitude());
        }
    }
}

/*
 * Caches retailers in memory and tracks the selected retailer. fetchRetailersNear replaces the
 * list from the API and posts a RetailersEvent. Lookups scan that list by id. The selected
 * retailer is kept in a static field and, when unset, is looked up from the id saved in
 * Preferences, which needs the list to be loaded first.
 */
package com.renrinix.renrinix.query;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.RetailersEvent;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RetailerCache {

    private static List<Retailer> retailers = new ArrayList<Retailer>();

    private static Retailer selectedRetailer;

    public static List<Retailer> getRetailers() {
        return retailers;
    }

    public static void fetchNearbyRetailers() {
        // Passes -1 for both latitude and longitude to the same request.
        fetchRetailersNear(-1, -1);
    }

    public static void fetchRetailersNear(double latitude, double longitude) {
        ApiClient.getInstance().getRetailers(latitude, longitude, new ApiClient.Callback<List<Retailer>>() {
            @Override
            public void onSuccess(List<Retailer> response) {
                // The list is replaced before the event is posted. A failed request leaves the old
                // list.
                RetailerCache.retailers = response;
                BusProvider.getBus().post(new RetailersEvent(response));
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {

            }
        });
    }

    public static void favoriteRetailer(int id) {
        // Sends the request without a callback, and the cached retailer is not changed.
        ApiClient.getInstance().favoriteRetailer(id);
    }

    public static Retailer getSelectedRetailer() {
        // Lazy lookup from the saved id. If retailers are not loaded yet it yields null, the field
        // stays null, and the lookup runs again on the next call.
        if(selectedRetailer == null) {
            selectedRetailer = getRetailerById(Preferences.getInt(PreferenceKey.SELECTED_RETAILER));
        }
        return selectedRetailer;
    }

    public static void setSelectedRetailer(Retailer retailer) {
        // Sets only the in-memory field. Nothing is written to Preferences here.
        selectedRetailer = retailer;
    }

    public static Retailer getRetailerById(int id) {
        for (Retailer retailer : retailers) {
            if (retailer.getId() == id) {
                return retailer;
            }
        }
        return null;
    }

    public static void clear() {
        if(retailers != null)
            retailers.clear();

        // Resetting the field makes the next getSelectedRetailer fall back to the saved id again.
        selectedRetailer = null;
    }

}

/*
 * Caches renrinix offers in memory as a static list plus an index from retailer id to the offers
 * valid there. Every write path (fetchCoupgons, replaceRenrinix, upsertRenrinix) ends in
 * rebuildIndex, and reads go through the index. clipRenrinix changes an offer's clip count locally
 * first and posts events, then sends the request. It restores the old count if the request fails,
 * and on success records the returned clip in ClipCache. Bus events tell the UI when offers
 * change.
 */
package com.renrinix.renrinix.query;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.ClipRetailerEvent;
import com.renrinix.renrinix.eventbus.RenrinixCollection;
import com.renrinix.renrinix.eventbus.RenrinixIdEvent;
import com.renrinix.renrinix.eventbus.MessageEvent;
import com.renrinix.renrinix.eventbus.CoupgonsUpdatedEvent;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenrinixCache {

    /**
     * Source list for the index. upsertRenrinix puts new entries at the front.
     */
    private static List<Renrinix> coupgons = new ArrayList<Renrinix>();
    private static List<Renrinix> searchResults = new ArrayList<Renrinix>();
    private static Map<Integer, List<Renrinix>> coupgonsByRetailer = new HashMap<Integer, List<Renrinix>>();

    /**
     * Toggles the clip count, then returns the count as it stands when the request call returns.
     * For a callback that runs later, that is the toggled value.
     */
    public static int clipRenrinix(final Renrinix renrinix, final Integer retailerId, final int index) {

        final int oldNumOfClips = renrinix.getCustomerClipsCount();
        // In limited mode the count climbs to the maximum and then wraps to 0. With a maximum of
        // 3: 0→1, 2→3, 3→0, and a count above 3 is left as it is.
        if (renrinix.isLimitedRedemptionStrategy()) {
            final int max = renrinix.getMaximumClips();
            if (oldNumOfClips < max) {
                renrinix.setCustomerClipsCount(oldNumOfClips + 1);
            } else if (oldNumOfClips == max) {
                renrinix.setCustomerClipsCount(0);
            }
        } else {
            // In the other mode the count flips between 0 and 1, and any other value is left
            // unchanged.
            if (oldNumOfClips == 0) {
                renrinix.setCustomerClipsCount(1);
            } else if (oldNumOfClips == 1) {
                renrinix.setCustomerClipsCount(0);
            }
        }

        // The cache and RenrinixIdEvent are updated before the request, so the UI shows the change
        // at once.
        replaceRenrinix(renrinix);

        BusProvider.getBus().post(new RenrinixIdEvent(renrinix, retailerId));

        // On success the server's Clip goes to ClipCache, and the clip event carries the caller's
        // retailerId and index.
        ApiClient.getInstance().clipRenrinix(renrinix, new ApiClient.Callback<Clip>() {
            @Override
            public void onSuccess(Clip response) {
                ClipCache.addClip(response);
                BusProvider.getBus().post(new ClipRetailerEvent(response, retailerId, index));
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                // Rolls back to the count read before the toggle.
                renrinix.setCustomerClipsCount(oldNumOfClips);
                //update the cache before the collection event is posted
                replaceRenrinix(renrinix);

                BusProvider.getBus().post(new RenrinixCollection());
                BusProvider.getBus().post(new CoupgonsUpdatedEvent());

                // Error text is built from the parsed error map and posted for display.
                final String errorText = StringFormatter.extractErrorMessages(parsedErrors, false);
                BusProvider.getBus().post(new MessageEvent(errorText));
            }
        });

        return renrinix.getCustomerClipsCount();
    }

    public static List<Renrinix> getActiveCoupgons() {
        List<Renrinix> activeCoupgons = new ArrayList<Renrinix>();

        if (coupgons != null) {
            for (Renrinix renrinix : coupgons) {
                // An offer counts as active once clipped at least once.
                if (renrinix.getCustomerClipsCount() > 0) {
                    activeCoupgons.add(renrinix);
                }
            }
        }

        return activeCoupgons;
    }

    public static List<Renrinix> getCoupgonsForRetailer(Retailer retailer) {
        return getCoupgonsForRetailer(retailer.getId());
    }

    /**
     * Sorts the live indexed list in place and returns it, so the new order stays in the index
     * until the next rebuild. An unknown retailer gets a new empty list.
     */
    public static List<Renrinix> getCoupgonsForRetailer(int retailerId) {
        List<Renrinix> result = coupgonsByRetailer.get(retailerId);

        if(result == null)
            result = new ArrayList<Renrinix>();
        else
            Collections.sort(result, new Comparator<Renrinix>() {
                public int compare(Renrinix o1, Renrinix o2) {
                    // Offers whose distribution strategy is "beam" (any case) sort first.
                    // Collections.sort is stable, so offers in each group keep their earlier
                    // relative order.
                    return compareBeamFirst(o1, o2);
                }
                public int compareBeamFirst(Renrinix c1, Renrinix c2) {
                    if (c1.getDistributionStrategy().equalsIgnoreCase("beam")){
                        if (!c2.getDistributionStrategy().equalsIgnoreCase("beam")) {
                            return -1;
                        }
                    }else if(c2.getDistributionStrategy().equalsIgnoreCase("beam")){
                        return 1;
                    }
                    return 0;
                }
        });
        return result;
    }

    /**
     * Case-insensitive substring match, and an empty query returns every renrinix for the retailer.
     */
    public static List<Renrinix> searchCoupgons(int retailerId, String query) {
        query = query.toLowerCase();
        searchResults = new ArrayList<Renrinix>();
        // Goes through getCoupgonsForRetailer, so the results are in beam-first order.
        for (Renrinix renrinix : getCoupgonsForRetailer(retailerId)) {
            if (renrinix.getSearchFields().toLowerCase().contains(query)) {
                searchResults.add(renrinix);
            }
        }
        return searchResults;
    }

    /**
     * Filters only the given list. The cache and searchResults are not touched.
     */
    public static List<Renrinix> filterCoupgons(List<Renrinix> coupgons, String query) {
        query = query.toLowerCase();
        List<Renrinix> newCoupgons = new ArrayList<Renrinix>();

        for(Renrinix c : coupgons){
            if (c.getSearchFields().toLowerCase().contains(query))
                newCoupgons.add(c);
        }

        return newCoupgons;
    }

    public static Renrinix getRenrinixById(int id) {
        // Linear scan by id. Returns null when the id is not cached.
        for (Renrinix renrinix : coupgons) {
            if (renrinix.getId() == id) {
                return renrinix;
            }
        }
        return null;
    }

    public static void fetchCoupgons() {
        ApiClient.getInstance().getCoupgons(new ApiClient.Callback<List<Renrinix>>() {
            @Override
            public void onSuccess(List<Renrinix> response) {
                // Replaces the list, rebuilds the index and only then posts the event, so
                // listeners read fresh data. A failed fetch leaves everything unchanged.
                coupgons = response;
                rebuildIndex();

                BusProvider.getBus().post(new CoupgonsUpdatedEvent());
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {

            }
        });
    }

    private static void rebuildIndex() {
        coupgonsByRetailer.clear();

        for (Renrinix renrinix : coupgons) {
            for (Integer retailerId : renrinix.getValidRetailers()) {
                if (!coupgonsByRetailer.containsKey(retailerId)) {
                    coupgonsByRetailer.put(retailerId, new ArrayList<Renrinix>());
                }
                coupgonsByRetailer.get(retailerId).add(renrinix);
            }
        }
    }

    /**
     * Replaces by id only. An offer not already in the list is not added, but the index is still
     * rebuilt.
     */
    private static void replaceRenrinix(Renrinix renrinix) {
        for (int i=0; i<coupgons.size(); i++) {
            if (coupgons.get(i).getId() == renrinix.getId()) {
                coupgons.set(i, renrinix);
                break;
            }
        }
        rebuildIndex();
    }

    /**
     * Replaces the entry with the same id, or inserts the offer at the front when none matches.
     */
    public static void upsertRenrinix(Renrinix renrinix){
        for(int i = 0; i < coupgons.size(); i++){
            if(coupgons.get(i).getId() == renrinix.getId()){
                coupgons.set(i, renrinix);
                rebuildIndex();
                return;
            }
        }

        coupgons.add(0, renrinix);
        rebuildIndex();
    }

    /**
     * Empties the collections in place.
     */
    public static void clear() {
        if(coupgons != null)
            coupgons.clear();

        if(searchResults != null)
            searchResults.clear();

        if(coupgonsByRetailer != null) {
            coupgonsByRetailer.clear();
        }
    }

}

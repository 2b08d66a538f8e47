/*
 * Keeps clips in memory as a process-wide static list plus an index from retailer id to the clips
 * valid there. Every change to the list, whether a full replace from fetchClips or a single
 * addClip, is followed by rebuildIndex, so the index keeps up with the list. Reads and searches go
 * through the index. fetchClips announces a refreshed list with a RenrinixCollection bus event,
 * while redeemClip only forwards a redemption request and its result.
 */
package com.renrinix.renrinix.query;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.RenrinixCollection;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.RedeemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipCache {

    /**
     * Source list for the index. It is replaced wholesale by fetchClips and appended to by
     * addClip.
     */
    private static List<Clip> clips = new ArrayList<Clip>();
    private static List<Clip> searchResults;
    /**
     * Derived from clips by rebuildIndex. Each value list holds the clips that name that retailer
     * among their valid retailers.
     */
    private static Map<Integer, List<Clip>> clipsByRetailer = new HashMap<Integer, List<Clip>>();

    public static List<Clip> getClipsForRetailer(int retailerId) {
        // Returns the live indexed list, not a copy, or null for a retailer that has no clips.
        return clipsByRetailer.get(retailerId);
    }

    /**
     * Match is a case-insensitive substring test, and an empty query matches every clip. A
     * retailer with no index entry gives an empty list.
     */
    public static List<Clip> searchClips(int retailerId, String query) {
        query = query.toLowerCase();
        // A new list is made on each call, so a list handed out by an earlier search does not
        // change when a later search runs.
        searchResults = new ArrayList<Clip>();
        if (getClipsForRetailer(retailerId) == null) {
            return searchResults;
        }
        for (Clip clip : getClipsForRetailer(retailerId)) {
            if (clip.getRenrinix().getSearchFields().toLowerCase().contains(query)) {
                searchResults.add(clip);
            }
        }
        return searchResults;
    }

    public static void addClip(final Clip clip) {
        // Duplicate check by id. A clip whose id is already cached is ignored even if its other
        // fields differ, and the index is not rebuilt.
        for(Clip oldClip : clips)
            if(oldClip.getId() == clip.getId())
                return;

        clips.add(clip);
        rebuildIndex();
    }

    public static void fetchClips(final int retailerId) {
        ApiClient.getInstance().getClips(retailerId, new ApiClient.Callback<List<Clip>>() {
            @Override
            public void onSuccess(List<Clip> response) {
                // Replaces the whole list, including clips for other retailers, even though the
                // request names one retailer.
                clips = response;
                rebuildIndex();

                BusProvider.getBus().post(new RenrinixCollection());
            }

            // A failed fetch leaves the cache unchanged and posts no event.
            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {

            }
        });
    }

    /**
     * The cache is not updated here. The response and any error go straight to the caller's
     * callback.
     */
    public static void redeemClip(final int retailerId, String tillShortcode, final ApiClient.Callback<RedeemResponse> callback) {
        ApiClient.getInstance().redeemClip(retailerId, tillShortcode, new ApiClient.Callback<RedeemResponse>() {
            @Override
            public void onSuccess(RedeemResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    /**
     * Clears and refills the index from the list. For example, a clip valid at retailers 3 and 5
     * ends up in both lists, and a clip with no valid retailers ends up in none.
     */
    private static void rebuildIndex() {
        clipsByRetailer.clear();

        for (Clip clip : clips) {
            for (Integer retailerId : clip.getRenrinix().getValidRetailers()) {
                if (!clipsByRetailer.containsKey(retailerId)) {
                    clipsByRetailer.put(retailerId, new ArrayList<Clip>());
                }
                clipsByRetailer.get(retailerId).add(clip);
            }
        }
    }

    /**
     * Empties the existing collections in place instead of replacing them.
     */
    public static void clear() {
        if(clips != null)
            clips.clear();

        if(clipsByRetailer != null) {
            clipsByRetailer.clear();
        }
    }

}

/*
 * Issues two fetches in a fixed order: coupgons through RenrinixCache, then nearby retailers
 * through RetailerCache.
 */
package com.renrinix.renrinix.loaders;

import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;

/**
 * Fetches what the Your Coupgons pager shows: the coupgons, then the retailers, whose
 * RetailersEvent makes the pager rebuild from both caches.
 */
public class YourCoupgonsLoader {

    public static void load() {
        RenrinixCache.fetchCoupgons();
        RetailerCache.fetchNearbyRetailers();
    }
}

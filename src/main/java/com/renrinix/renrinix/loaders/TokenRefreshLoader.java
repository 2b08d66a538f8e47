/*
 * Requests the current user again through UserCache unconditionally, with no session check first.
 */
package com.renrinix.renrinix.loaders;

import com.renrinix.renrinix.query.UserCache;

/**
 * What a screen refetches once the access token has been refreshed: the current user.
 */
public class TokenRefreshLoader {

    public static void load() {
        UserCache.fetchCurrentUser();
    }
}

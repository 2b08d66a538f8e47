/*
 * Fetches the current user only when SessionManager reports a signed-in session; otherwise it
 * returns without any request.
 */
package com.renrinix.renrinix.loaders;

import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;

/**
 * What a screen loads when it is created: the signed-in user. Guests load nothing.
 */
public class StartupLoader {

    public static void load() {
        if (SessionManager.isLoggedIn()) {
            UserCache.fetchCurrentUser();
        }
    }
}

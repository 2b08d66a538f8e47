// Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult, written g).
package com.facebook.login;

import com.facebook.AccessToken;

public class g {
    private final AccessToken token;

    g(AccessToken token) {
        this.token = token;
    }

    /** getAccessToken */
    public AccessToken a() {
        return token;
    }
}

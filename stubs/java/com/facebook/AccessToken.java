// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): the current token of the signed-in test account.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // Held in memory only, whereas the SDK also persists the token and broadcasts the change.
        current = token;
    }

    /** A test account token does not expire. */
    public boolean isExpired() {
        return false;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

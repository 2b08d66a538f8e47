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

    /** getCurrentAccessToken */
    public static synchronized AccessToken a() {
        return current;
    }

    /** setCurrentAccessToken */
    public static synchronized void a(AccessToken token) {
        current = token;
    }

    /** isExpired: a test account token does not expire */
    public boolean j() {
        return false;
    }

    /** getUserId */
    public String i() {
        return userId;
    }

    /** getToken */
    public String b() {
        return token;
    }
}

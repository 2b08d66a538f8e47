/*
 * Variant of ApiRequest that adds the stored access token to its parameters. ApiClient chooses it
 * for calls that act for the signed-in user.
 */
package com.renrinix.renrinix.api;

import com.renrinix.renrinix.utilities.Preferences;
import com.fasterxml.jackson.core.type.TypeReference;

public class AuthenticatedRequest<T> extends ApiRequest<T> {

    public AuthenticatedRequest(int method, String endpoint, Object params, Class<T> responseClass, ApiClient.Callback callback) {
        super(method, endpoint, params, responseClass, callback);
    }

    public AuthenticatedRequest(int method, String baseUrl, String endpoint, Object params, TypeReference<T> typeReference, ApiClient.Callback callback) {
        super(method, baseUrl, endpoint, params, typeReference, callback);
    }

    @Override
    protected void addDefaultParams() {
        super.addDefaultParams();
        // Added after the base defaults, so both sets go out, and the token is read fresh from
        // Preferences each time.
        params.put("access_token", Preferences.getString(Preferences.PreferenceKey.ACCESS_TOKEN));
    }
}

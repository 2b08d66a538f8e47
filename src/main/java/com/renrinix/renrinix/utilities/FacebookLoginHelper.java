/*
 * Drives a Facebook sign-in and hands the result to the app's backend. login reuses a still-valid
 * access token or opens the Facebook login flow with profile, email and birthday read permissions;
 * either way the token lands in the shared accessToken field and fetchUser sends its user id and
 * token through ApiClient. When the response marks the user as not found, requestProfile reads
 * profile fields from the Graph API and shows a postal code dialog with them; otherwise the tokens
 * are stored and the tutorial screen replaces the current activity stack. The hosting activity
 * must forward onActivityResult so the login result reaches the registered callback.
 */
package com.renrinix.renrinix.utilities;

import android.content.Intent;
import android.os.Bundle;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.TutorialActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.JsonUtils;
import com.renrinix.renrinix.exceptions.ServiceException;
import com.renrinix.renrinix.fragments.PostalCodeDialogFragment;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.LoginEvent;
import com.renrinix.renrinix.query.SessionManager;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookLoginHelper {

    public static FacebookLoginHelper instance;
    private com.facebook.CallbackManager callbackManager;
    private AccessToken accessToken;

    public static FacebookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }

        return instance;
    }

    public void login(final BaseActivity activity) {
        AccessToken token = AccessToken.getCurrentAccessToken();

        // A cached, unexpired token skips the login screen entirely and goes straight to the
        // backend exchange.
        if (token != null && token.isExpired() == false) {
            accessToken = token;
            fetchUser(activity);
        } else {
            // A new CallbackManager is created on each fresh login, and onActivityResult forwards
            // results only to the latest one.
            callbackManager = com.facebook.CallbackManager.Factory.create();
            com.facebook.login.LoginManager loginManager = com.facebook.login.LoginManager.getInstance();

            loginManager.registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
                @Override
                public void onSuccess(com.facebook.login.LoginResult loginResult) {
                    accessToken = loginResult.getAccessToken();
                    fetchUser(activity);
                }

                @Override
                public void onCancel() {
                    // user cancelled
                    timber.log.Timber.w(new ServiceException("Facebook login cancelled"));
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    timber.log.Timber.e(error, "Facebook login error");
                }
            });

            // Birthday and email are requested here so the later Graph API profile request can
            // return them.
            List<String> permissionList = new ArrayList<>();
            permissionList.add("public_profile");
            permissionList.add("email");
            permissionList.add("user_birthday");
            loginManager.logInWithReadPermissions(activity, permissionList);
        }
    }

    /**
     * Shows a progress dialog for the backend call and hides it on both success and error. An
     * error therefore only closes the dialog and leaves the user on the current screen.
     */
    private void fetchUser(final BaseActivity activity) {
        activity.showProgressDialog();
        ApiClient.getInstance().facebookLogin(accessToken.getUserId(), accessToken.getToken(), new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map map) {
                activity.hideProgressDialog();
                // Only an explicit user_found of false leads to profile collection; a map without
                // that key counts as a known user.
                if (map.containsKey("user_found") && (Boolean) map.get("user_found") == false) {
                    requestProfile(activity);
                } else {
                    // The whole response map goes to SessionManager with an empty first argument,
                    // and the login is tracked under the "Facebook" label before the activity
                    // stack is reset.
                    SessionManager.storeTokens("", map);
                    ScoutAnalytics.track(new LoginEvent("Facebook"));
                    activity.startActivityClearTop(TutorialActivity.class);
                    activity.finish();
                }
            }

            @Override
            public void onError(com.android.volley.VolleyError apiError, Map data) {
                activity.hideProgressDialog();
            }
        });
    }

    /**
     * Requests age range, email, gender and birthday for the current token asynchronously, and
     * passes the parsed result to a postal code dialog.
     */
    public void requestProfile(final BaseActivity activity) {
        Bundle params = new Bundle();
        params.putString("fields", "age_range,email,gender,birthday");

        GraphRequest request = new GraphRequest(accessToken, "/me", params, com.facebook.HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(com.facebook.GraphResponse response) {
                        try {
                            // The raw JSON body is parsed into a Map; a parse failure is logged
                            // and the user sees a connection error alert instead of the dialog.
                            Map meMap = JsonUtils.fromJson(response.getRawResponse(), Map.class);
                            PostalCodeDialogFragment dialog = new PostalCodeDialogFragment();
                            dialog.setFacebookMap(meMap);
                            dialog.show(activity.getSupportFragmentManager(), "Postal dialog");
                        } catch (IOException e) {
                            timber.log.Timber.e(e, "Facebook graph API request error");
                            activity.showAlert(R.string.generalOops, R.string.facebookConnectionError);
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Does nothing until login has created a CallbackManager, so results that arrive after a
     * token-reuse login are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

}

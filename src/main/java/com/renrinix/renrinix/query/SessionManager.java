/*
 * Handles the sign-in session: login, sign-up, auth transition and token refresh all go through
 * the API and end in storeTokens. storeTokens writes the access and refresh tokens and their
 * expiry to Preferences, and isLoggedIn reads that store. Login and sign-up also treat error
 * messages found in a successful response body as failures. requireLogin and promptSignIn gate UI
 * actions on being signed in. logout wipes Preferences, empties every cache, stops beacon
 * scanning, resets the analytics identity and posts a KickoutEvent.
 */
package com.renrinix.renrinix.query;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.SignInActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.error.ResponseError;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.LogoutEvent;
import com.renrinix.renrinix.utilities.BeaconServiceHolder;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

import java.util.Map;
import java.util.UUID;

public class SessionManager {

    private static boolean loggedIn = false;
    /**
     * Guards refreshAccessToken so that only one refresh request is in flight at a time.
     */
    private static boolean fetchingSession = false;

    public static boolean isLoggedIn() {
        // Login state comes from the stored access token, not from the loggedIn field.
        return Preferences.getString(PreferenceKey.ACCESS_TOKEN) != null;
    }

    /**
     * Checks to see if the user is logged in or not, and updates the cached
     * login state if it is different
     */
    public static void refreshLoginState() {
        boolean curStatus = isLoggedIn();

        //only update if the logged in status has changed
        if(loggedIn != curStatus) {
            loggedIn = curStatus;
        }
    }

    public static void login(final String email, String password, final ApiClient.Callback<Map> callback) {
        ApiClient.getInstance().login(email, password, new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map response) {
                final String errorMessages = StringFormatter.extractErrorMessages(response, false);
                if (errorMessages.length() > 0) {
                    // A response body carrying error messages is sent to onError with a
                    // ResponseError. No tokens are stored, and the caller sees a failure.
                    onError(new ResponseError(), response);
                    return;
                }

                storeTokens(email, response);
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    /**
     *
     * @param user The user object to sign up
     * @param callback The callback called when sign up completes
     */
    public static void signUp(final User user, final ApiClient.Callback<Map> callback) {

        ApiClient.getInstance().signUp(user, new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map response) {

                //ensure no errors are returned in the response body
                final String errorMessages = StringFormatter.extractErrorMessages(response, false);
                if (errorMessages.length() > 0) {
                    onError(new ResponseError(), response);
                    return;
                }

                storeTokens(user, response);
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    public static void transitionAuth(String apiKey, final ApiClient.Callback<Map> callback) {

        ApiClient.getInstance().transitionAuth(apiKey, new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map response) {

                // No email is passed, so storeTokens neither saves a default email nor sets the
                // Crashlytics user. The response body is not checked for error messages here.
                storeTokens("", response);

                // Clear the saved API key
                Preferences.putString(PreferenceKey.API_KEY, null);

                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    public static void refreshAccessToken(final ApiClient.Callback<Map> callback) {

        // A call made while a refresh is in flight is dropped, and its callback is never called.
        if(!fetchingSession) {
            fetchingSession = true;
            ApiClient.getInstance().refreshAccessToken(new ApiClient.Callback<Map>() {
                @Override
                public void onSuccess(Map parsedData) {
                    // The flag is reset on both paths, so a failed refresh does not block later
                    // ones.
                    fetchingSession = false;
                    storeTokens("", parsedData);
                    callback.onSuccess(parsedData);
                    BusProvider.getBus().post(new TokenRefreshedEvent());
                }

                @Override
                public void onError(VolleyError apiError, Map parsedErrors) {
                    fetchingSession = false;
                    callback.onError(apiError, parsedErrors);
                }
            });
        }
    }

    /**
     * The response must hold expires_in and created_at as Integers and non-null access_token and
     * refresh_token.
     */
    public static void storeTokens(String email, Map parsedData) {
        //success
        int expiresIn = (Integer) parsedData.get("expires_in");
        long timestamp = (Integer) parsedData.get("created_at");
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, parsedData.get("access_token").toString());
        Preferences.putString(PreferenceKey.REFRESH_TOKEN, parsedData.get("refresh_token").toString());
        // Expiry is the creation time plus the lifetime, in the server's units. For example,
        // created_at 1000 and expires_in 7200 give 8200.
        Preferences.putLong(PreferenceKey.ACCESS_TOKEN_EXPIRY, timestamp + expiresIn);

        // Log the user's email in Crashlytics
        if(email != null && !email.equals("")){
            Preferences.putString(PreferenceKey.DEFAULT_EMAIL, email);
            Crashlytics.setUserEmail(email);
        }

        refreshLoginState();
    }

    public static void storeTokens(User user, Map parsedData) {
        storeTokens(user.getEmail(), parsedData);
    }

    public interface AfterSignIn {
        void run();
    }

    /**
     * When logged out, afterSignIn is not kept and is not run after signing in. The user only sees
     * the sign-in prompt.
     */
    public static void requireLogin(BaseActivity activity, AfterSignIn afterSignIn) {
        if(isLoggedIn()) {
            afterSignIn.run();
        } else {
            promptSignIn(activity);
        }
    }

    /**
     * The sign-in button dismisses the dialog, opens SignInActivity and finishes the current
     * activity. The negative button is shown with no listener set here.
     */
    public static void promptSignIn(final BaseActivity activity) {
        Resources resources = activity.getResources();

        RenrinixAlertDialog dialog = RenrinixAlertDialog.newInstance(
                resources.getString(R.string.browseFirstSignIn),
                resources.getString(R.string.browseFirstSignInMessage));

        dialog.setNegativeVisible(true);
        dialog.setPositiveText(resources.getString(R.string.generalSignIn));
        dialog.setPositiveListener(new RenrinixAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(final DialogFragment dialog, final View view) {
                dialog.dismiss();
                Intent i = new Intent(activity, SignInActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        });

        dialog.show(activity.getSupportFragmentManager(), "Dialog");
    }

    public static void logout() {
        Timber.d("Kicking out!");

        //remove the stored tokens
        Preferences.clearPreferences();

        //clear our cache layers
        ClipCache.clear();
        RenrinixCache.clear();
        RetailerCache.clear();
        UserCache.clearCurrentUser();

        //clear beacon stuff
        if(BeaconServiceHolder.getBeaconService() != null) {
            BeaconServiceHolder.getBeaconService().stopRanging();
            BeaconServiceHolder.getBeaconService().stopMonitoring();
        }

        //clear mixpanel, too
        ScoutAnalytics.track(new LogoutEvent());
        ScoutAnalytics.identify(UUID.randomUUID().toString());

        BusProvider.post(new KickoutEvent());
    }
}

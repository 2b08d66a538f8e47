/*
 * Holds the signed-in user in a static field and keeps it in step with the API. Fetch and update
 * replace it with the server's response through setCurrentUser. setCurrentUser also sets the
 * Crashlytics user email and posts a UserUpdatedEvent, and each callback runs after the cache is
 * set. changePassword only forwards its request and result.
 */
package com.renrinix.renrinix.query;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.UserUpdatedEvent;
import com.renrinix.renrinix.models.User;
import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

import java.util.Map;

public class UserCache {

    /**
     * Null until a fetch or update succeeds, and again after clearCurrentUser.
     */
    private static User currentUser;

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void fetchCurrentUser() {
        // Both callbacks are empty, so callers learn of the new user only through the cache and
        // the UserUpdatedEvent.
        fetchCurrentUser(new ApiClient.Callback<User>() {
            @Override
            public void onSuccess(User response) {

            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
            }
        });
    }


    /**
     * The cache is set before the callback runs. A failure leaves the cache and goes to the
     * callback's onError.
     */
    public static void fetchCurrentUser(final ApiClient.Callback<User> callback) {
        ApiClient.getInstance().getCustomer(new ApiClient.Callback<User>() {
            @Override
            public void onSuccess(User response) {
                Timber.d("Near location with promos: " + response.isNearLocationWithPromos());
                setCurrentUser(response);
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    public static void updateUser(User user, final ApiClient.Callback<User> callback) {
        ApiClient.getInstance().updateUser(user, new ApiClient.Callback<User>() {
            @Override
            public void onSuccess(User response) {
                // The cache takes the server's response, not the user object that was sent.
                setCurrentUser(response);
                callback.onSuccess(response);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    public static void changePassword(String currentPass, String newPass, String confirmingPass, final ApiClient.Callback<User> callback) {
        // The returned user is passed on but not stored in the cache.
        ApiClient.getInstance().changePassword(currentPass, newPass, confirmingPass, new ApiClient.Callback<User>() {
            @Override
            public void onSuccess(User user) {
                callback.onSuccess(user);
            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {
                callback.onError(apiError, parsedErrors);
            }
        });
    }

    /**
     * User must be non-null, since its email is read right away.
     */
    public static void setCurrentUser(final User user) {
        UserCache.currentUser = user;

        // Log the user's email in Crashlytics
        String email = user.getEmail();

        if(email != null && !email.equals("")){
            Crashlytics.setUserEmail(email);
        }

        BusProvider.getBus().post(new UserUpdatedEvent());
    }

    public static void clearCurrentUser() {
        // Posts no event, so listeners are not told the user was cleared.
        currentUser = null;
    }
}

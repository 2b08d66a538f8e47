/*
 * Builds and enqueues the app's calls to the backend API. Each public method packs its arguments
 * into a parameter map and wraps it in an ApiRequest, or in an AuthenticatedRequest when the
 * stored access token must go along, then passes the decoded result to an ApiClient.Callback. The
 * single instance from getInstance owns three Volley queues that share one OkHttp stack and the
 * app cache directory. Paths are relative to getBaseUrl. Several calls read tokens, location or
 * clip lists from Preferences instead of taking them as arguments, so those values must be stored
 * first.
 */
package com.renrinix.renrinix.api;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.renrinix.renrinix.AppConfig;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.PromoResponse;
import com.renrinix.renrinix.models.RedeemResponse;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.network.NetworkFailureInterceptor;
import com.renrinix.renrinix.utilities.LanguageUtils;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiClient {
    /**
     * Set on the first getInstance call, and then shared by every caller.
     */
    private static ApiClient instance = null;
    /**
     * General queue with Volley's default pool of network threads; most calls are sent here.
     */
    private RequestQueue mainQueue;
    /**
     * Created with a single network thread, so clip fetches and clip actions are dispatched one at
     * a time.
     */
    private RequestQueue clipQueue;
    /**
     * Also single-threaded, so token refresh requests are sent one after another and stay off the
     * general queue.
     */
    private RequestQueue refreshQueue;
    /**
     * Shared no-op callback for fire-and-forget calls such as recordLastFiltered and
     * updateInStorePromoSetting, where both the result and any error are dropped.
     */
    private Callback<Map> emptyCallback = new Callback<Map>() {
        @Override
        public void onSuccess(Map response) {
            // do nothing
        }

        @Override
        public void onError(VolleyError apiError, Map parsedErrors) {
            // do nothing
        }
    };

    /**
     * Backend hosts. AppConfig.environment chooses the one getBaseUrl returns, unless the
     * renrinix.api.url setting names another, and every request path below is relative to it.
     */
    public enum Environment {
        PROD("https://api.deals-app.example/"),
        DEV("https://api-dev.deals-app.example/"),
        TEST("https://api-test.deals-app.example/"),
        LOCAL("http://10.0.1.49:4000/");

        private final String url;

        Environment(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Result sink for the request methods: onSuccess receives the decoded body, and onError
     * receives the Volley error along with a map of parsed errors.
     */
    public interface Callback<T> {
        void onSuccess(T response);
        void onError(VolleyError apiError, Map parsedErrors);
    }

    /**
     * Returns the renrinix.api.url system property when it is set, and otherwise the URL of
     * AppConfig.environment. For example, with no property and PROD selected, it yields the PROD
     * host. The enum URLs end with a slash, so relative endpoints can be appended directly.
     */
    public static String getBaseUrl() {
        return System.getProperty("renrinix.api.url", AppConfig.environment.getUrl());
    }

    /**
     * Builds the v1/customer/ path on the same base URL, so a system property override applies
     * here as well.
     */
    public static String getCustomerUrl() {
        return String.format(getBaseUrl() + "v1/customer/", LanguageUtils.getLanguageCode());
    }

    /**
     * Protected so that callers go through getInstance. It reads the application's cache
     * directory, so ApplicationHolder must already hold the application when getInstance is first
     * called.
     */
    protected ApiClient() {
        OkHttpClient client = new HttpClientFactory().createClient();
        // Added before the stack is built, so the traffic of all three queues passes through this
        // interceptor.
        client.networkInterceptors().add(new NetworkFailureInterceptor());
        OkHttpStack stack = new OkHttpStack(client);

        final File cache = ApplicationHolder.getApplication().getCacheDir();

        // Instantiate the cache
        Cache diskBasedCache = new DiskBasedCache(cache);
        Network network = new BasicNetwork(stack);
        // Every queue must be started before its requests dispatch. Each queue opens its own
        // DiskBasedCache over the same directory but shares the one network stack.
        mainQueue = new RequestQueue(diskBasedCache, network);
        mainQueue.start();
        // The third argument is the network thread pool size; a value of 1 makes this queue handle
        // a single request at a time.
        clipQueue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(stack), 1);
        clipQueue.start();
        refreshQueue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(stack), 1);
        refreshQueue.start();
    }

    /**
     * Creates the client on the first call and returns that same instance on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    // authentication

    public void login(String email, String password, final ApiClient.Callback<Map> callback) {
        // Password grant against oauth/token, with no access token attached. client_id and
        // client_secret come from string resources. Unlike most calls here, it is built with an
        // explicit base URL and a TypeReference.
        final Map params = new HashMap();
        params.put("password", password);
        params.put("email", email);
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));
        params.put("grant_type", "password");

        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST, getBaseUrl(),
                "oauth/token", params, new TypeReference<Map>() {
        }, callback);
        // Success reaches the caller only through this listener. The same callback is also handed
        // to the request's constructor.
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * Exchanges the stored REFRESH_TOKEN for new tokens with the refresh_token grant. As an
     * AuthenticatedRequest it also carries the current access token, and it runs on refreshQueue,
     * so refreshes are sent one at a time.
     */
    public void refreshAccessToken(final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));
        params.put("refresh_token", Preferences.getString(Preferences.PreferenceKey.REFRESH_TOKEN));
        params.put("grant_type", "refresh_token");

        ApiRequest<Map> request = new AuthenticatedRequest<>(Request.Method.POST, getBaseUrl(),
                "oauth/token", params, new TypeReference<Map>() {
        }, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(refreshQueue);
    }

    public void requestPasswordReset(String email, final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("email", email);
        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST,
                "password_reset", params, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * Creates an account without an access token. The User object goes under the user key, next to
     * the same client credentials that login sends.
     */
    public void signUp(User user, final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("user", user);
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));

        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST,
                "customer", params, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * PUT to customer using the signed-in user's token; the server's User reply is decoded and
     * passed on unchanged.
     */
    public void updateUser(User user, final ApiClient.Callback<User> callback) {
        final Map params = new HashMap();
        params.put("user", user);

        ApiRequest<User> request = new AuthenticatedRequest<>(Request.Method.PUT,
                "customer", params, User.class, callback);
        request.setListener(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    public void applyPromoCode(String promoCode, final ApiClient.Callback<PromoResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("promo_code", promoCode);

        ApiRequest<PromoResponse> request = new AuthenticatedRequest<>(Request.Method.POST,
                "apply_promo_code", params, PromoResponse.class, callback);
        request.setListener(new Response.Listener<PromoResponse>() {
            @Override
            public void onResponse(PromoResponse response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * All three fields are sent as given. No local check is made that password and confirmation
     * match.
     */
    public void changePassword(String currentPassword, String password, String confirmationPassword, final ApiClient.Callback<User> callback) {
        final Map params = new HashMap();
        params.put("current_password", currentPassword);
        params.put("password", password);
        params.put("password_confirmation", confirmationPassword);

        ApiRequest<User> request = new AuthenticatedRequest<>(Request.Method.POST,
                "change_password", params, User.class, callback);
        request.setListener(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * Redeems the clip ids stored under CLIP_LIST at the given retailer and register, together
     * with the last stored location. The clip ids are not a parameter, so CLIP_LIST must be filled
     * before this is called.
     */
    public void redeemClip(int retailerId, String retailerRegisterNumber, final ApiClient.Callback<RedeemResponse> callback) {
        final Map params = new HashMap();
        params.put("retailer_id", retailerId);
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.8f
        // fixes eight decimals; for example, 51.5 becomes 51.50000000.
        params.put("latitude", String.format(Locale.US, "%.8f", Preferences.getDouble(Preferences.PreferenceKey.LATITUDE)));
        params.put("longitude", String.format(Locale.US, "%.8f", Preferences.getDouble(Preferences.PreferenceKey.LONGITUDE)));
        params.put("clip_ids", Preferences.getString(Preferences.PreferenceKey.CLIP_LIST));
        params.put("till_shortcode", retailerRegisterNumber);

        ApiRequest<RedeemResponse> request = new AuthenticatedRequest<>(Request.Method.POST,
                "clips/redeem", params, RedeemResponse.class, callback);
        request.setListener(new Response.Listener<RedeemResponse>() {
            @Override
            public void onResponse(RedeemResponse response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    // retailers

    public void suggestRetailers(final ApiClient.Callback<List<String>> callback) {
        HashMap map = new HashMap();
        ApiRequest<List<String>> request = new ApiRequest<>(Request.Method.GET,
                "retailers/suggest", map, new TypeReference<List<String>>() {}, callback);
        request.setListener(new Response.Listener<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                callback.onSuccess(response);
            }
        });
        // Opts this parameterless GET into the response cache, so repeat calls can be answered
        // from disk.
        request.setShouldCache(true);
        request.addToQueueUntagged(mainQueue);
    }

    public void recordRetailerSuggestion(List<String> retailerNames, final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("retailer_names", retailerNames);

        ApiRequest<Map> request;
        // The token is attached only when SessionManager reports a signed-in user, so signed-out
        // users can still submit suggestions.
        if (SessionManager.isLoggedIn()) {
            request = new AuthenticatedRequest<>(Request.Method.POST,
                    "retailers/record_suggestion", params, Map.class, callback);
        } else {
            request = new ApiRequest<>(Request.Method.POST,
                    "retailers/record_suggestion", params, Map.class, callback);
        }

        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueueUntagged(mainQueue);
    }

    // coupgons

    public void getCoupgons(final ApiClient.Callback<List<Renrinix>> callback) {
        HashMap map = new HashMap();
        ApiRequest<Renrinix.Holder> request;

        // Same switch on login state: anonymous users get the list without a token.
        if(SessionManager.isLoggedIn()) {
            request = new AuthenticatedRequest<>(Request.Method.GET,
                    "coupgons", map, Renrinix.Holder.class, callback);
        } else {
            request = new ApiRequest<>(Request.Method.GET,
                    "coupgons", map, Renrinix.Holder.class, callback);
        }

        request.setListener(new Response.Listener<Renrinix.Holder>() {
            @Override
            public void onResponse(Renrinix.Holder response) {
                // Unwraps the Holder so that callers receive only the list.
                callback.onSuccess(response.getCoupgons());
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * Fire-and-forget: results and errors go to emptyCallback. The id is written into the path, so
     * 42 gives retailers/42/last_filtered.
     */
    public void recordLastFiltered(int retailerId) {
        HashMap map = new HashMap();
        ApiRequest<Map> request = new AuthenticatedRequest<>(Request.Method.POST,
                String.format("retailers/%s/last_filtered", retailerId), map, Map.class, emptyCallback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                // do nothing
            }
        });
        request.addToQueue(mainQueue);
    }

    // clips

    public void getClips(int retailerId, final ApiClient.Callback<List<Clip>> callback) {
        Map params = new HashMap();
        params.put("retailer_id", retailerId);
        ApiRequest<Clip.Holder> request = new AuthenticatedRequest<>(Request.Method.GET, "clips", params, Clip.Holder.class, callback);
        request.setListener(new Response.Listener<Clip.Holder>() {
            @Override
            public void onResponse(Clip.Holder response) {
                callback.onSuccess(response.getClips());
            }
        });
        // Caching is off, so every call fetches current clips over the network. It shares the
        // one-thread clip queue with clipRenrinix.
        request.setShouldCache(false);
        request.addToQueue(clipQueue);
    }

    public void clipRenrinix(Renrinix renrinix, final ApiClient.Callback<Clip> callback) {
        final Map params = new HashMap();
        // Only the item's id is sent, and the reply is decoded as the resulting Clip.
        params.put("id", renrinix.getId());

        ApiRequest<Clip> request = new AuthenticatedRequest<>(Request.Method.POST,
                "coupgons/clip", params, Clip.class, callback);
        request.setListener(new Response.Listener<Clip>() {
            @Override
            public void onResponse(Clip response) {
                callback.onSuccess(response);
            }
        });

        request.addToQueueUntagged(clipQueue);
    }

    // profile

    public void getCustomer(final ApiClient.Callback<User> callback) {
        // The in-store promotions flag from the reply is saved to preferences before the callback
        // runs, so code in the callback already reads the new value.
        ApiRequest<User> request = new AuthenticatedRequest<>(Request.Method.GET,
                "customer", null, User.class, callback);
        request.setListener(new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // Set the in store promotions setting
                Preferences.putBoolean(Preferences.PreferenceKey.IN_STORE_OFFERS, response.isInStorePromosEnabled());
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    // social

    public void facebookLogin(String fbid, String token, final ApiClient.Callback<Map> callback) {
        // Social sign-in without an access token: the external account id and its token go along
        // with the same client credentials that login uses.
        final Map params = new HashMap();
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));
        params.put("facebook_id", fbid);
        params.put("facebook_token", token);

        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST,
                "facebook_login", params, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    public void facebookSignUp(User user, String token, final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));
        params.put("user", user);
        params.put("facebook_token", token);

        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST,
                "facebook_signup", params, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }

    public void getRetailers(final double latitude, final double longitude, final ApiClient.Callback<List<Retailer>> callback) {
        Map params = new HashMap();
        // A value of -1 in either coordinate means no location, and then neither coordinate is
        // sent. For example, (-1, 0.5) sends no coordinates, while (0.0, 0.0) sends both.
        if(latitude != -1 && longitude != -1) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }

        ApiRequest<Retailer.Holder> request;
        if (SessionManager.isLoggedIn()) {
            request = new AuthenticatedRequest<>(Request.Method.GET,
                    "retailers", params, Retailer.Holder.class, callback);
        } else {
            request = new ApiRequest<>(Request.Method.GET,
                    "retailers", params, Retailer.Holder.class, callback);
        }

        request.setListener(new Response.Listener<Retailer.Holder>() {
            @Override
            public void onResponse(Retailer.Holder response) {
                callback.onSuccess(response.getRetailers());
            }
        });
        request.addToQueue(mainQueue);
    }

    // misc

    public void updateInStorePromoSetting(User user, final boolean isEnabled) {
        Map params = new HashMap();
        // A JSON round trip turns the User into a plain map, so the flag can be added as an extra
        // key.
        Map userMap = JsonUtils.fromJsonSafe(JsonUtils.toJson(user), Map.class);
        // Returns without sending anything when user is null or the map can't be produced.
        if(user == null || userMap == null) return;
        // The flag is sent as the string true or false, not as a JSON boolean.
        userMap.put("enable_in_store_promotion_setting", isEnabled ? "true" : "false");
        params.put("user", userMap);

        ApiRequest<Map> request = new AuthenticatedRequest<>(Request.Method.PUT,
                "customer", params, Map.class, emptyCallback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                // do nothing
            }
        });
        request.addToQueue(mainQueue);
    }

    /**
     * Fire-and-forget with its own no-op callback and no parameter map. The id goes into the path,
     * so 7 gives retailers/7/favourite.
     */
    public void favoriteRetailer(int retailerId) {
        Callback<Map> callback = new Callback<Map>() {
            @Override
            public void onSuccess(Map response) {

            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {

            }
        };
        ApiRequest<Map> request = new AuthenticatedRequest<>(Request.Method.POST,
                String.format("retailers/%s/favourite", retailerId), null, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                // do nothing
            }
        });
        request.addToQueue(mainQueue);
    }

    public void verifyBeams(List<Integer> payload) {
        Map params = new HashMap();
        // The list is serialised as a JSON array of ids under clip_ids, and the outcome is
        // ignored.
        params.put("clip_ids", payload);
        ApiRequest<Map> request = new AuthenticatedRequest<>(Request.Method.POST, "beams/verify", params, Map.class, new Callback<Map>() {
            @Override
            public void onSuccess(Map response) {

            }

            @Override
            public void onError(VolleyError apiError, Map parsedErrors) {

            }
        });
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                // do nothing
            }
        });
        request.addToQueue(mainQueue);
    }

    public void transitionAuth(String apiKey, final ApiClient.Callback<Map> callback) {
        final Map params = new HashMap();
        params.put("client_id", StringFormatter.getString(R.string.aid));
        params.put("client_secret", StringFormatter.getString(R.string.oas));
        params.put("api_key", apiKey);

        // Sent without an access token. The stored API key travels as api_key along with the client
        // credentials.
        ApiRequest<Map> request = new ApiRequest<>(Request.Method.POST,
                "customer/transition_auth", params, Map.class, callback);
        request.setListener(new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                callback.onSuccess(response);
            }
        });
        request.addToQueue(mainQueue);
    }
}

package com.renrinix.renrinix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.renrinix.renrinix.Backend;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.LocalizedStrings;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final List<Object> answers = new ArrayList<>();
    private final List<LocalizedStrings> notices = new ArrayList<>();

    private final ApiClient.Callback callback = new ApiClient.Callback() {
        @Override
        public void onSuccess(Object response) {
            answers.add(response);
        }

        @Override
        public void onError(VolleyError error, Map errors) {
            answers.add(errors);
        }
    };

    @Before
    public void setUp() {
        Backend.start();
        SessionManager.logout();
    }

    @Subscribe
    public void onNotice(LocalizedStrings strings) {
        notices.add(strings);
    }

    private Object await() {
        Backend.idleUntil(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    private void signIn() {
        SessionManager.login("tester@renrinix.test", "stand-in-1", callback);
        assertTrue(await() instanceof Map && SessionManager.isLoggedIn());
    }

    @Test
    public void getPutsDefaultsAndTokenInTheQueryPostInTheBody() throws Exception {
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "tok en");
        String url = new AuthenticatedRequest<>(Request.Method.GET, "retailers", null, Map.class, callback)
                .buildRequest().getUrl();
        assertTrue(url, url.startsWith(ApiClient.getCustomerUrl() + "retailers?"));
        for (String key : new String[]{"access_token=tok+en", "device_uuid=", "locale=", "time_zone=", "app_version=", "device_type="}) {
            assertTrue(url, url.contains(key));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("email", "a@b.c");
        Request request = new ApiRequest<>(Request.Method.POST, "password_reset", body, Map.class, callback).buildRequest();
        String sent = new String(request.getBody());
        assertEquals(ApiClient.getCustomerUrl() + "password_reset", request.getUrl());
        assertTrue(sent, sent.contains("\"email\":\"a@b.c\"") && sent.contains("\"device_uuid\"") && !sent.contains("access_token"));
    }

    @Test
    public void errorsReachTheCallerAsAMapOfErrorKeys() throws Exception {
        SessionManager.login("tester@renrinix.test", "wrong", callback);
        Map errors = (Map) await();
        assertFalse(errors.isEmpty());
        for (Object key : errors.keySet()) {
            assertTrue(key.toString(), key.toString().contains("error"));
        }
        assertFalse(SessionManager.isLoggedIn());

        Backend.unreachable();
        ApiClient.getInstance().requestPasswordReset("a@b.c", callback);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorEnsureConnection),
                ((Map) ((Map) await()).get("errors")).get("base"));
    }

    @Test
    public void maintenanceReachesTheCallerThenTheBus() throws Exception {
        HttpServer down = Backend.unavailable("{\"errors\":[\"Down for maintenance\"],\"retry\":60}");
        BusProvider.getBus().register(this);
        try {
            ApiClient.getInstance().requestPasswordReset("a@b.c", callback);
            Map errors = (Map) await();
            assertEquals(1, errors.size());
            assertEquals(List.of("Down for maintenance"), errors.get("errors"));
            assertEquals(1, notices.size());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorMaintenance), notices.get(0).getSubtitle());
        } finally {
            BusProvider.getBus().unregister(this);
            down.stop(0);
        }
    }

    @Test
    public void expiredTokenIsRefreshedAndTheSameRequestSentAgain() {
        signIn();
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired");
        ApiClient.getInstance().getCustomer(callback);
        assertEquals("tester@renrinix.test", ((User) await()).getEmail());
        assertNotEquals("expired", Preferences.getString(PreferenceKey.ACCESS_TOKEN));
    }

    @Test
    public void refusedRefreshLogsOut() {
        signIn();
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "expired");
        Preferences.putString(PreferenceKey.REFRESH_TOKEN, "refused");
        ApiClient.getInstance().getCustomer(callback);
        Backend.idleUntil(() -> !SessionManager.isLoggedIn());
        assertTrue(answers.isEmpty());
    }
}

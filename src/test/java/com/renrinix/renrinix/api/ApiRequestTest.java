/*
 * Builds API requests without sending them and checks where parameters go. An authenticated GET
 * puts the access token and the device defaults into the query string. A plain POST sends its
 * fields and the defaults as a JSON body, with no token. The callback does nothing because no
 * response ever arrives.
 */
package com.renrinix.renrinix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private final ApiClient.Callback callback = new ApiClient.Callback() {
        @Override
        public void onSuccess(Object response) {
        }

        @Override
        public void onError(VolleyError error, Map errors) {
        }
    };

    @Test
    public void getPutsDefaultsAndTokenInTheQueryPostInTheBody() throws Exception {
        // The space checks that the token is form-encoded, becoming + in the URL.
        Preferences.putString(PreferenceKey.ACCESS_TOKEN, "tok en");
        String url = new AuthenticatedRequest<>(Request.Method.GET, "retailers", null, Map.class, callback)
                .buildRequest().getUrl();
        assertTrue(url, url.startsWith(ApiClient.getCustomerUrl() + "retailers?"));
        // Only the keys are checked, since device id, locale, time zone, version and type depend
        // on the environment.
        for (String key : new String[]{"access_token=tok+en", "device_uuid=", "locale=", "time_zone=", "app_version=", "device_type="}) {
            assertTrue(url, url.contains(key));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("email", "a@b.c");
        Request request = new ApiRequest<>(Request.Method.POST, "password_reset", body, Map.class, callback).buildRequest();
        String sent = new String(request.getBody());
        assertEquals(ApiClient.getCustomerUrl() + "password_reset", request.getUrl());
        // ApiRequest adds the device id to the body but not the access token stored above, unlike
        // AuthenticatedRequest.
        assertTrue(sent, sent.contains("\"email\":\"a@b.c\"") && sent.contains("\"device_uuid\"") && !sent.contains("access_token"));
    }
}

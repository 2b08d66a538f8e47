// Stand-in for Mixpanel (com.mixpanel.android.mpmetrics.MixpanelAPI, written k): one instance per token with a
// distinct id kept on the device; it records and logs the events and People updates it is given, sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class k {
    /** Tracked events as Mixpanel messages: {"event", "properties": {..., "distinct_id", "token", "time"}}. */
    public static final List<JSONObject> TRACKED = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** People updates as Mixpanel messages: {"$token", "$distinct_id", "$set"|"$add"|"$union": {...}}. */
    public static final List<JSONObject> PEOPLE = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static final Map<String, k> INSTANCES = new HashMap<>();

    private final String token;
    private final SharedPreferences prefs;
    private final People people = new People();
    private String distinctId;

    /** getInstance */
    public static k a(Context context, String token) {
        synchronized (INSTANCES) {
            k instance = INSTANCES.get(token);
            if (instance == null) {
                instance = new k(context.getApplicationContext(), token);
                INSTANCES.put(token, instance);
            }
            return instance;
        }
    }

    private k(Context context, String token) {
        this.token = token;
        prefs = context.getSharedPreferences("com.mixpanel.android.mpmetrics.MixpanelAPI_" + token, Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            a(UUID.randomUUID().toString());
        }
    }

    /** trackMap */
    public void a(String event, Map<String, Object> properties) {
        JSONObject props = new JSONObject();
        try {
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    props.put(entry.getKey(), entry.getValue());
                }
            }
            props.put("distinct_id", distinctId).put("token", token).put("time", System.currentTimeMillis() / 1000);
            record(TRACKED, new JSONObject().put("event", event).put("properties", props));
        } catch (JSONException e) {
            Log.e("Mixpanel", "Could not record " + event, e);
        }
    }

    /** identify */
    public void a(String id) {
        distinctId = id;
        prefs.edit().putString("distinct_id", id).apply();
    }

    /** alias(alias, original): original null means the current distinct id */
    public void a(String alias, String original) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("alias", alias);
        properties.put("distinct_id", original == null ? distinctId : original);
        a("$create_alias", properties);
    }

    /** getDistinctId */
    public String b() {
        return distinctId;
    }

    /** getPeople */
    public People c() {
        return people;
    }

    private static void record(List<JSONObject> list, JSONObject message) {
        list.add(message);
        Log.i("Mixpanel", message.toString());
    }

    public class People {
        private String peopleId;

        /** identify */
        public void a(String id) {
            peopleId = id;
        }

        /** setPushRegistrationId */
        public void b(String registrationId) {
            update("$union", "$android_devices", new JSONArray().put(registrationId));
        }

        /** set */
        public void a(String property, Object value) {
            update("$set", property, value);
        }

        /** increment */
        public void a(String property, double value) {
            update("$add", property, value);
        }

        private void update(String action, String property, Object value) {
            try {
                record(PEOPLE, new JSONObject().put("$token", token)
                        .put("$distinct_id", peopleId == null ? distinctId : peopleId)
                        .put(action, new JSONObject().put(property, value)));
            } catch (JSONException e) {
                Log.e("Mixpanel", "Could not record " + action + " " + property, e);
            }
        }
    }
}

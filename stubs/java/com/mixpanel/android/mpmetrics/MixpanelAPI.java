// Stand-in for Mixpanel (com.mixpanel.android.mpmetrics.MixpanelAPI): one instance per token with a distinct id kept
// on the device; it keeps and logs what the app gives it (events with their properties, People values, the push
// registration id, aliases) and sends nothing.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MixpanelAPI {
    /** Tracked events as the app gives them: {"event": name, "properties": {...}}. */
    public static final List<JSONObject> TRACKED = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** People values by the id they were given under; an increment adds to the value there. */
    public static final Map<String, Map<String, Object>> PEOPLE = new ConcurrentHashMap<>();
    /** Push registration ids by People id. */
    public static final Map<String, String> PUSH_IDS = new ConcurrentHashMap<>();
    /** Aliases: alias to the distinct id it stands for. */
    public static final Map<String, String> ALIASES = new ConcurrentHashMap<>();

    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final SharedPreferences prefs;
    private final People people = new People();
    private String distinctId;

    /**
     * Mixpanel returns null for a null token or context; here a null token is accepted, and a null
     * context throws when the token has no instance yet.
     */
    public static MixpanelAPI getInstance(Context context, String token) {
        synchronized (INSTANCES) {
            MixpanelAPI instance = INSTANCES.get(token);
            if (instance == null) {
                instance = new MixpanelAPI(context.getApplicationContext(), token);
                INSTANCES.put(token, instance);
            }
            return instance;
        }
    }

    private MixpanelAPI(Context context, String token) {
        prefs = context.getSharedPreferences("com.mixpanel.android.mpmetrics.MixpanelAPI_" + token, Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            identify(UUID.randomUUID().toString());
        }
    }

    public void trackMap(String event, Map<String, Object> properties) {
        JSONObject props = new JSONObject();
        try {
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    props.put(entry.getKey(), entry.getValue());
                }
            }
            // Only the app's own properties are kept, where Mixpanel adds defaults such as time,
            // distinct_id and token to every event.
            JSONObject message = new JSONObject().put("event", event).put("properties", props);
            TRACKED.add(message);
            Log.i("Mixpanel", message.toString());
        } catch (JSONException e) {
            Log.e("Mixpanel", "Could not record " + event, e);
        }
    }

    public void identify(String id) {
        distinctId = id;
        prefs.edit().putString("distinct_id", id).apply();
    }

    /** A null original means the current distinct id. */
    public void alias(String alias, String original) {
        String id = original == null ? distinctId : original;
        // No $create_alias event goes into TRACKED, though Mixpanel's alias tracks one.
        ALIASES.put(alias, id);
        Log.i("Mixpanel", "alias " + alias + " = " + id);
    }

    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public class People {
        private String peopleId;

        public void identify(String id) {
            peopleId = id;
        }

        public void setPushRegistrationId(String registrationId) {
            PUSH_IDS.put(id(), registrationId);
            Log.i("Mixpanel", "people " + id() + " push id " + registrationId);
        }

        public void set(String property, Object value) {
            values().put(property, value);
            Log.i("Mixpanel", "people " + id() + " " + property + " = " + value);
        }

        public void increment(String property, double value) {
            Object old = values().get(property);
            set(property, (old instanceof Number ? ((Number) old).doubleValue() : 0) + value);
        }

        private String id() {
            return peopleId == null ? distinctId : peopleId;
        }

        private Map<String, Object> values() {
            return PEOPLE.computeIfAbsent(id(), key -> Collections.synchronizedMap(new HashMap<String, Object>()));
        }
    }
}

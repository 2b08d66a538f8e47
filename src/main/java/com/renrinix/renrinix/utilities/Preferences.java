/*
 * Stores and reads app settings in one private SharedPreferences file through typed static getters
 * and setters. Each key comes from PreferenceKey, and the file holds the key's string, not the
 * constant's name; the ByKey variants write raw string keys into the same file. Every write
 * commits at once, and objects are stored as strings encoded by Serializer. clearPreferences wipes
 * the file but keeps three values. When no application is available, getPreferences returns null
 * and the getters return fixed defaults.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrinix.renrinix.application.ApplicationHolder;

import java.io.IOException;
import java.io.Serializable;

public class Preferences {

    public enum PreferenceKey {
        DEFAULT_EMAIL("default_email"), DEVICE_ID("DeviceID"), UUID("uuid"), API_KEY("api_key"), ACCESS_TOKEN(
                "access_token"), ACCESS_TOKEN_EXPIRY("access_token_expiry"), REFRESH_TOKEN("refresh_token"), IN_STORE_OFFERS(
                "in_store_offers"), HAS_SHOWN_BEACON_SPLASH("has_shown_beacon_splash"), HAS_SHOWN_NEW_BEACON_SPLASH(
                "has_shown_new_beacon_splash"), HAS_FINISHED_TUTORIAL("has_finished_tutorial"), PUSH_TOKEN(
                "push_token"), SELECTED_RETAILER("selected_retailer"), MENU_SELECTION("menu_selection"), CLIP_LIST(
                "clip_array"), REDEEM_TIP("redeem_tip"), NEW_REDEEM_TIP("new_redeem_tip"), SHOULD_REDEEM("should_redeem"), HAS_REDEEMED(
                "has_redeemed"), JUST_FINISHED_REDEMPTION("just_finished_redemption"), FIRST_CREATE("first_create"), REDEEM_DATA_STORED(
                "stored_data"), REDEEMING_CLIPS("redeeming_clips"), REDEEMING_RETAILER("redeeming_retailer"), REDEEM_ALARM_STARTED(
                "redeem_alarm_started"), REDEMPTION_TIMESTAMP("redemption_time"), REDEMPTION_INSTRUCTIONS(
                "redemption_instructions"), REDEMPTION_SUCCESS_MESSAGE("redemption_success_message"), REDEMPTION_TIMEOUT_MESSAGE(
                "redemption_timeout_message"), REDEMPTION_EXIT_MESSAGE("redemption_exit_message"), LATITUDE("latitude"), LONGITUDE(
                "longitude"), LAST_BEAM_ATTEMPT("last_beam_attempt"), THROTTLE_DURATION("throttle_duration"), LAST_BEAM_ATTEMPT_BATCHES(
                "last_beam_attempt_batches"), BEACON_CACHE("beacon_cache"), BEACON_UUID("beacon_uuid"), SCAN_TUTORIAL_FINISHED(
                "scan_tutorial_finished"), APP_VERSION("app_version"), MIXPANEL_DISTINCT_ID("mixpanel_distinct_id"), PENDING_BEAM(
                "pending_beam"), HAS_LAUNCHED("has_launched"), SHOULD_ALIAS("should_alias");

        /**
         * This is the key actually stored; CLIP_LIST, for example, is saved under "clip_array".
         * Changing a string here leaves existing data under the old key, where nothing reads it.
         */
        private final String preferenceKey;

        PreferenceKey(String key) {
            preferenceKey = key;
        }

        @Override
        public String toString() {
            return preferenceKey;
        }
    }

    /**
     * The three values to keep are read before clear(), because the commit below erases them too.
     */
    public static void clearPreferences() {
        String defaultEmail = getString(PreferenceKey.DEFAULT_EMAIL);
        String device_id = getString(PreferenceKey.DEVICE_ID);
        boolean hasLaunchedPreviously = getBoolean(PreferenceKey.HAS_LAUNCHED);

        SharedPreferences.Editor editor = getPreferences().edit();
        editor.clear();
        // commit() completes the clear before the kept values are put back by separate commits.
        editor.commit();

        if (defaultEmail != null) {
            Preferences.putString(PreferenceKey.DEFAULT_EMAIL, defaultEmail);
        }

        if (device_id != null) {
            Preferences.putString(PreferenceKey.DEVICE_ID, device_id);
        }

        // HAS_LAUNCHED is always written back, so a value that was missing returns as an explicit
        // false.
        Preferences.putBoolean(PreferenceKey.HAS_LAUNCHED, hasLaunchedPreviously);
    }

    public static boolean getBoolean(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key.toString(), false);
        }
        return false;
    }

    /**
     * -1 stands for a missing value, so a stored -1 can't be told apart from an absent key.
     */
    public static int getInt(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key.toString(), -1);
        }
        return -1;
    }

    public static int getIntByKey(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, -1);
        }
        return -1;
    }

    /**
     * Values are held as a float: a double is narrowed on write and widened on read, so 0.1 comes
     * back as about 0.10000000149. An absent key gives 0.
     */
    public static double getDouble(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(key.toString(), 0);
        }
        return 0;
    }

    public static long getLong(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key.toString(), 0);
        }
        return 0;
    }

    /**
     * An absent key gives null; clearPreferences relies on this to skip restoring values that were
     * never set.
     */
    public static String getString(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key.toString(), null);
        }
        return null;
    }

    public static void putBoolean(PreferenceKey key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putBoolean(key.toString(), value);
            editor.commit();
        }
    }

    /**
     * Like the other put methods, this uses its own editor and commits at once, blocking until the
     * write finishes.
     */
    public static void putInt(PreferenceKey key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putInt(key.toString(), value);
            editor.commit();
        }
    }

    /**
     * Raw-string keys share the file with the enum keys, so a string equal to one of their stored
     * names reads and writes that same entry.
     */
    public static void putIntByKey(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void putDouble(PreferenceKey key, double value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putFloat(key.toString(), (float) value);
            editor.commit();
        }
    }

    public static void putLong(PreferenceKey key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putLong(key.toString(), value);
            editor.commit();
        }
    }

    public static void putString(PreferenceKey key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            editor.putString(key.toString(), value);
            editor.commit();
        }
    }

    /**
     * Returns null when the key is missing, holds an empty string, or fails to decode. The
     * exception goes to Timber.e instead of propagating.
     */
    public static Object getObject(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        Object value = null;
        if (sharedPreferences != null) {
            try {
                String encodedVal = sharedPreferences.getString(key.toString(), null);
                value = Serializer.deserialize(encodedVal);
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
        }
        return value;
    }

    /**
     * A null value is serialized to an empty string, which getObject later reads back as null. If
     * serialization throws, nothing is put and the commit leaves the old value in place.
     */
    public static void putObject(PreferenceKey key, Serializable value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (editor != null) {
            try {
                editor.putString(key.toString(), Serializer.serialize(value));
            } catch (IOException e) {
                timber.log.Timber.e(e);
            }
            editor.commit();
        }
    }

    /**
     * True for a key present with any value, including the empty string written for a null object.
     */
    public static boolean containsKey(PreferenceKey key) {
        SharedPreferences sharedPreferences = getPreferences();
        return (sharedPreferences != null) && sharedPreferences.contains(key.toString());
    }

    /**
     * The fixed file name and MODE_PRIVATE select one app-private store. A null application logs
     * an error and yields null.
     */
    private static SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = null;
        if (ApplicationHolder.getApplication() == null) {
            timber.log.Timber.e("Failed to get preferences: null context");
        } else {
            sharedPreferences =
                    ApplicationHolder.getApplication().getSharedPreferences("User Information", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}

/*
 * Provides a stable, hashed device identifier. getDeviceId checks a static cache, then
 * preferences, and creates and stores a new id when neither holds a usable value. createDeviceId
 * takes the secure ANDROID_ID, falls back to the telephony device id and then to a random number,
 * and always hashes the result with sha1Hex into uppercase hex.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renrinix.renrinix.application.ApplicationHolder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceIdHelper {
    private static final String TAG = DeviceIdHelper.class.getSimpleName();
    static Context context;
    private static String deviceId = null;

    public static String getDeviceId() {

        // The static context is refreshed on every call, because createDeviceId reads it and is
        // reached only from here.
        context = ApplicationHolder.getApplication();

        if(deviceId == null) {
            deviceId = Preferences.getString(Preferences.PreferenceKey.DEVICE_ID);
        }

        // A stored value of "0" is treated the same as a missing one and replaced by a freshly
        // created id.
        if(deviceId == null || deviceId.equals("0")) {
            deviceId = createDeviceId();

            if(deviceId != null) {
                Preferences.putString(Preferences.PreferenceKey.DEVICE_ID, deviceId);
            }
        }

        return deviceId;
    }

    private static String createDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A null id or one equal to this fixed constant is not used; the telephony device id is
        // tried instead.
        if ("9774d56d682e549c".equals(id) || id == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            id = telephonyManager.getDeviceId();
        }

        if (id == null) {
            // The random fallback differs on every creation, so it stays stable only while the
            // stored preference survives.
            id = String.valueOf(new Random().nextLong());
        }

        return sha1Hex(id);
    }

    /**
     * Each digest byte becomes two uppercase hex digits, so the 20-byte SHA-1 result gives a
     * 40-character string; a byte of 0x0A is written as "0A".
     */
    public static String sha1Hex(String string) {
        MessageDigest digest = null;
        byte[] result = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }

        try {
            result = digest.digest(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }

        StringBuilder sb = new StringBuilder();

        for (byte b : result) {
            sb.append(String.format("%02X", b));
        }

        return sb.toString();
    }
}

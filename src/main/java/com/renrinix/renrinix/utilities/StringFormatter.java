/*
 * Static text helpers for display and diagnostics: capitalizing, durations, prices, device names,
 * resource lookup, the timezone offset, messages from network errors and server error maps, and a
 * debug summary. getString reads from the application's resources and is used by the error helpers
 * here and by other utilities. getDebugInfo collects device data and stored tokens from
 * Preferences.
 */
package com.renrinix.renrinix.utilities;

import android.os.Build;

import com.renrinix.renrinix.AppConfig;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StringFormatter {

    public static String capitalize(String string) {
        // Null or empty input gives an empty string; only the first character is changed.
        String capitalized = "";
        if (string != null && string.length() != 0) {
            capitalized = String.valueOf(string.charAt(0)).toUpperCase();
            if (string.length() > 1) {
                capitalized += string.substring(1);
            }
        }
        return capitalized;
    }

    public static String formatDuration(long durationMs) {
        DecimalFormat formatter = new DecimalFormat("00");
        // Counts whole seconds only: 125000 ms gives 125 s, formatted "2:05". Minutes are never
        // split into hours.
        int totalSecs = (int) (durationMs / 1000);
        int minutes = totalSecs / 60;
        int seconds = totalSecs % 60;
        return minutes + ":" + formatter.format(seconds);
    }

    public static String formatPrice(int priceInCents) {
        StringBuilder priceStringBuilder = new StringBuilder(String.valueOf(priceInCents));
        // Left-padding with zeros to at least three digits gives two decimal digits and one whole
        // digit. For example, 5 becomes "005", then "$0.05", or "0,05 $" in French; 1234 gives
        // "$12.34".
        while (priceStringBuilder.length() < 3) {
            priceStringBuilder.insert(0, 0);
        }

        if (LanguageUtils.isFrench()) {
            int length = priceStringBuilder.length();
            priceStringBuilder.insert(length - 2, ',');
            priceStringBuilder.append(" $");

        } else {
            int length = priceStringBuilder.length();
            priceStringBuilder.insert(length - 2, '.');
            priceStringBuilder.insert(0, '$');

        }
        return priceStringBuilder.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the manufacturer, only the model is used. Maker
        // "maker" with model "maker X1" gives "Maker X1", not "Maker maker X1".
        if (model.startsWith(manufacturer)) {
            return StringFormatter.capitalize(model);
        } else {
            return StringFormatter.capitalize(manufacturer) + " " + model;
        }
    }

    public static String getString(int stringId) {
        return ApplicationHolder.getApplication().getResources().getString(stringId);
    }

    public static String getTimezoneOffset() {
        // ZONE_OFFSET is the raw zone offset without daylight saving. For -18000000 ms the sign
        // becomes "-", 300 minutes give hours "05" and minutes "00", and the result is "-05:00".
        long milliDiff = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.ZONE_OFFSET);
        String timezoneSign = "+";
        if (milliDiff < 0) {
            timezoneSign = "-";
            milliDiff *= -1;
        }
        int mins = (int) (milliDiff / (60 * 1000));
        String hrsOffset = String.valueOf((mins / 60));
        String minsOffset = String.valueOf((mins % 60));
        if(hrsOffset.length() == 1){
            hrsOffset = "0" + hrsOffset;
        }
        if(minsOffset.length() == 1){
            minsOffset = "0" + minsOffset;
        }
        timezoneSign += hrsOffset + ":" + minsOffset;
        return timezoneSign;
    }

    public static String getErrorMessage(com.android.volley.VolleyError error) {
        // NoConnectionError and TimeoutError get the connection message. Every other error gets the generic
        // one.
        if (error instanceof com.android.volley.NoConnectionError || error instanceof com.android.volley.TimeoutError) {
            return getString(R.string.errorConnection);
        } else {
            return getString(R.string.generalOops);
        }
    }

    public static String extractErrorMessages(Map data,
        boolean returnAnyStringInMap) {
        
        StringBuilder result = new StringBuilder();
        Object errors;
        
        // "errors" is checked before "error". If neither key exists, the whole map is scanned only
        // when returnAnyStringInMap is set; otherwise the result is empty.
        if (data.containsKey("errors")) {
            errors = data.get("errors");

        } else if (data.containsKey("error")) {
            errors = data.get("error");

        } else {
            if (returnAnyStringInMap) {
                errors = data;
            } else {
                return "";
            }
        }

        // A list is joined with single spaces: ["a", "b"] gives "a b".
        if (errors instanceof List<?>) {
            List<String> errorMessages = (List<String>) errors;
            for (int i = 0; i < errorMessages.size(); ++i) {
                String errorMessage = errorMessages.get(i);
                result.append(errorMessage);
                if (i < errorMessages.size() - 1) {
                    result.append(" ");
                }
            }

        } else if (errors instanceof Map<?, ?>) {
            Map<?, ?> errorMap = (Map<?, ?>) errors;
            // String and list values each add their text plus a trailing space, so {"email":
            // ["taken"]} gives "taken ". Values of other types add nothing, and an error that is
            // neither a list nor a map gives "".
            for (Object mapObj : errorMap.values()) {
                if (mapObj instanceof String) {
                    String errorMessage = (String) mapObj;
                    result.append(errorMessage).append(" ");

                } else if (mapObj instanceof List<?>) {
                    List<String> errorMessages = (List<String>) mapObj;
                    for (int i = 0; i < errorMessages.size(); ++i) {
                        String errorMessage = errorMessages.get(i);
                        result.append(errorMessage).append(" ");
                    }
                }
            }
        }

        return result.toString();
    }

    public static String getDebugInfo() {
        // Builds one labelled line per field, joined by newlines; absent tokens appear as "null".
        return "App Version: 3.3.5" + "\n" + "Device Model: " + (DeviceInfo
                .getInstance().getManufacturer() + " " + DeviceInfo.getInstance().getModel()) + "\n"
                + "Device ID: " + DeviceIdHelper.getDeviceId() + "\n" + "Environment: "
                + AppConfig.environment + "\n" + "Access Token: " + Preferences
                .getString(PreferenceKey.ACCESS_TOKEN) + "\n" + "Refresh Token: " + Preferences
                .getString(PreferenceKey.REFRESH_TOKEN) + "\n" + "Push Token: " + Preferences
                .getString(PreferenceKey.PUSH_TOKEN);
    }

    public static String getStackTrace(Exception ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The returned string holds the full printed trace, including any causes.
        ex.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}

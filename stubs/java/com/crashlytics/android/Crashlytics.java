// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): logs, users and exceptions go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logException(Throwable t) {
        // Only logged here; Crashlytics also records a non-fatal report.
        Log.e(TAG, "Non-fatal exception", t);
    }

    public static void setUserEmail(String email) {
        Log.i(TAG, "User email: " + email);
    }
}

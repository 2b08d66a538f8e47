// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): logs, users and exceptions go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    /** log(priority, tag, message) */
    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }

    /** logException */
    public static void a(Throwable t) {
        Log.e(TAG, "Non-fatal exception", t);
    }

    /** setUserEmail */
    public static void a(String email) {
        Log.i(TAG, "User email: " + email);
    }
}

// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger).
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    /**
     * Only logs; the SDK reports activation to Facebook.
     */
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "Activated " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.i("AppEventsLogger", "Deactivated " + context.getClass().getSimpleName());
    }
}

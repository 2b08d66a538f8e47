// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger, written com.facebook.a.a).
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    /** activateApp */
    public static void a(Context context) {
        Log.i("AppEventsLogger", "Activated " + context.getClass().getSimpleName());
    }

    /** deactivateApp */
    public static void b(Context context) {
        Log.i("AppEventsLogger", "Deactivated " + context.getClass().getSimpleName());
    }
}

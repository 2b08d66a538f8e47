// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts the given kits; Crashlytics needs no start.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        // Only logs; Fabric's with also starts each kit.
        Log.i("Fabric", "Initialised with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}

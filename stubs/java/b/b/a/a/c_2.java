// Stand-in for Fabric (io.fabric.sdk.android.Fabric, written b.b.a.a.c): starts the given kits; Crashlytics needs no start.
package b.b.a.a;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class c_2 {
    /** with(Context, Kit...) */
    public static void a(Context context, Crashlytics... kits) {
        Log.i("Fabric", "Initialised with " + kits.length + " kit(s) for " + context.getPackageName());
    }
}

// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk, written l): nothing to set up without the service.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class l {
    /** sdkInitialize */
    public static void a(Context context) {
        Log.i("FacebookSdk", "Initialised for " + context.getPackageName());
    }
}

// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk): nothing to set up without the service.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "Initialised for " + context.getPackageName());
    }
}

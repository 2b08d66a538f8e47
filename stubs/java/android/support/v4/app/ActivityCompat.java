// Stand-in for support-v4's android.support.v4.app.ActivityCompat.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // There is no API-level branch here; the support library skips this framework call below
        // API 23.
        activity.requestPermissions(permissions, requestCode);
    }
}

// Stand-in for support-v4's android.support.v4.app.ActivityCompat (obfuscated class a).
package android.support.v4.app;

import android.app.Activity;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

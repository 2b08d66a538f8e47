// Stand-in for support-v4's android.support.v4.content.ContextCompat (obfuscated android.support.v4.b.a).
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

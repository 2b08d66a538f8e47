// Stand-in for support-v4's android.support.v4.view.ViewCompat (obfuscated ag).
package android.support.v4.view;

import android.view.View;

public class ag {

    public static void a(View view, String transitionName) {
        view.setTransitionName(transitionName);
    }
}

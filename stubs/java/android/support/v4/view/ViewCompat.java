// Stand-in for support-v4's android.support.v4.view.ViewCompat.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setTransitionName(View view, String transitionName) {
        // No API-level check here, unlike support-v4, which skips the framework call below API 21.
        view.setTransitionName(transitionName);
    }
}

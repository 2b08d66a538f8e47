// Stand-in for support-v4's android.support.v4.app.FragmentActivity: an Activity whose fragment manager is
// the framework's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new view per call, where the library returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}

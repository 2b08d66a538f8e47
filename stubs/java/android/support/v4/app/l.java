// Stand-in for support-v4's android.support.v4.app.FragmentActivity (obfuscated l): an Activity
// whose fragment manager is the framework's.
package android.support.v4.app;

import android.app.Activity;

public class l extends Activity {

    public p f() {
        return new p(getFragmentManager());
    }
}

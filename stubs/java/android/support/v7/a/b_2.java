// Stand-in for appcompat-v7's android.support.v7.app.AppCompatActivity (obfuscated
// android.support.v7.a.b): its action bar is the activity's framework action bar.
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

public class b_2 extends FragmentActivity {
    private a_2 actionBar;

    /**
     * Null when the theme gives the window no action bar.
     */
    public a_2 g() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new a_2(getActionBar());
        }
        return actionBar;
    }
}

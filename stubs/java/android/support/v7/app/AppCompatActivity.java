// Stand-in for appcompat-v7's android.support.v7.app.AppCompatActivity: its action bar is the activity's
// framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar actionBar;

    /**
     * Null when the theme gives the window no action bar.
     */
    public ActionBar getSupportActionBar() {
        if (actionBar == null && getActionBar() != null) {
            actionBar = new ActionBar(getActionBar());
        }
        return actionBar;
    }
}

// Stand-in for AutofitHelper under its obfuscated name (me.grantland.widget.a): the same helper as AutofitHelper.
package me.grantland.widget;

import android.widget.TextView;

public class a_2 {
    /** create */
    public static AutofitHelper a(TextView view) {
        return AutofitHelper.create(view);
    }
}

// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog, written com.facebook.share.a.a):
// no Facebook app or web dialog here; the share is logged.
package com.facebook.share.a;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class a_2 {
    /** show(Activity, ShareContent) */
    public static void a(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "Share from " + activity.getClass().getSimpleName() + ": " + content);
    }
}

// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog): no Facebook app or web dialog
// here; the share is logged.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static void show(Activity activity, ShareLinkContent content) {
        Log.i("ShareDialog", "Share from " + activity.getClass().getSimpleName() + ": " + content);
    }
}

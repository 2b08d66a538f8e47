// Stand-in for Mixpanel's InstallReferrerReceiver (com.mixpanel.android.mpmetrics.InstallReferrerReceiver): keeps and
// logs the referrer.
package com.mixpanel.android.mpmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        // Keeps the referrer whole; Mixpanel's receiver also stores its utm_ parameters apart.
        context.getSharedPreferences("com.mixpanel.android.mpmetrics.ReferralInfo", Context.MODE_PRIVATE)
                .edit().putString("referrer", referrer).apply();
        Log.i("Mixpanel", "Install referrer: " + referrer);
    }
}

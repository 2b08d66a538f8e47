package com.renrinix.renrinix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import attribution.sdk.tracking.InstallReferralReceiver;

import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

/**
 * Forwards each install broadcast to two receivers in turn, the attribution receiver first, then
 * Mixpanel's InstallReferrerReceiver.
 */
public class RenrinixInstallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        new InstallReferralReceiver().onReceive(context, intent);

        //mixpanel analytics
        new InstallReferrerReceiver().onReceive(context, intent);
    }
}

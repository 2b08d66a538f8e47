/*
 * When a broadcast arrives, schedules the SyncAlarm one hour ahead (3,600,000 ms), since Android
 * clears pending alarms on reboot.
 */
package com.renrinix.renrinix.scout.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SyncAlarm.schedule(context, 3600000);
    }
}

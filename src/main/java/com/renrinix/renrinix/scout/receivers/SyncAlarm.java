/*
 * Schedules and cancels one wake-up alarm that, when it fires, ends the analytics session through
 * ScoutAnalytics.endSession. Schedule and cancel build the PendingIntent with the same request
 * code and target, so cancel matches what schedule set, and a new schedule replaces the earlier
 * alarm.
 */
package com.renrinix.renrinix.scout.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrinix.renrinix.scout.ScoutAnalytics;

import java.util.Calendar;

public class SyncAlarm extends BroadcastReceiver {

    private static final int SYNC_PENDING_INTENT_ID = 13371337;

    public static void cancel(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SYNC_PENDING_INTENT_ID,
                new Intent(context, SyncAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // The PendingIntent itself is cancelled too, so a later getBroadcast with this code
        // creates a fresh one.
        pendingIntent.cancel();
    }

    public static void schedule(Context context, int interval) {

        Calendar now = Calendar.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, SYNC_PENDING_INTENT_ID,
                new Intent(context, SyncAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // One-shot: fires once, interval milliseconds after the current wall-clock time, waking
        // the device if it sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis() + interval, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScoutAnalytics.endSession();
    }
}

package com.renrinix.renrinix.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ac;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.IntroActivity;
import com.renrinix.renrinix.application.ApplicationHolder;

/**
 * Posts a notification that opens IntroActivity when tapped. Empty titles and null texts get
 * defaults.
 */
public class NotificationHelper {

    public static void showNotification(String title, String text,
            int identifier) {

        Context context = ApplicationHolder.getApplication();

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, IntroActivity.class);
        // IntroActivity receives "refresh" = true when it is started from the notification.
        intent.putExtra("refresh", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        // A null or empty title falls back to "Shopdeal", so the notification always has a
        // heading.
        if (title == null || title.length() == 0) {
            title = "Shopdeal";
        }

        if (text == null) {
            text = "";
        }

        ac.d_2 builder = new ac.d_2(
                context)
                .a(R.drawable.notification_icon)
                .b(-1)
                .a(true)
                .a(title)
                .a(pendingIntent)
                .a(new ac.c_2()
                        .a(text))
                .b(text);
        builder.a(pendingIntent);
        Notification notification = builder.a();
        // Posting again with the same identifier replaces the earlier notification instead of
        // adding one.
        manager.notify(identifier, notification);

    }

}

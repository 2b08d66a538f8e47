/*
 * Posts a system notification with the given title and text; tapping it opens IntroActivity. It
 * fills in a default title and empty text, builds the notification with the support-library
 * builder and hands it to NotificationManager under the caller's identifier.
 */
package com.renrinix.renrinix.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.IntroActivity;
import com.renrinix.renrinix.application.ApplicationHolder;

public class NotificationHelper {

    public static void showNotification(String title, String text,
            int identifier) {

        Context context = ApplicationHolder.getApplication();

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, IntroActivity.class);
        // IntroActivity receives the boolean extra "refresh" with this intent when the user taps
        // the notification.
        intent.putExtra("refresh", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        // A null or empty title gets a fixed default, and null text becomes empty, so the builder
        // never gets null.
        if (title == null || title.length() == 0) {
            title = "Shopdeal";
        }

        if (text == null) {
            text = "";
        }

        // Auto-cancel removes the notification once it is tapped. BigTextStyle shows the full text
        // when the notification is expanded; the content text is the collapsed form.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.notification_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setContentText(text);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Android replaces a shown notification that has the same identifier, so reusing an id
        // updates the notification instead of adding another.
        manager.notify(identifier, notification);

    }

}

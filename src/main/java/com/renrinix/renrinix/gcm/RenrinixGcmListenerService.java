/*
 * Turns each incoming GCM message into a shown notification, taking its text, title and numeric id
 * from the message bundle.
 */
package com.renrinix.renrinix.gcm;

import android.os.Bundle;

import com.renrinix.renrinix.utilities.NotificationHelper;
import com.google.android.gms.gcm.GcmListenerService;
import timber.log.Timber;

public class RenrinixGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // Uses mp_message whenever that key is present, even if its value is null, and otherwise
        // uses message.
        String message = bundle.containsKey("mp_message") ? bundle.getString("mp_message") : bundle.getString("message");
        String title = bundle.getString("title", "Renrinix");

        String id = bundle.getString("id", "0");
        int notificationId = 0;
        try {
            // An absent id parses from "0". An unparseable id such as "abc" is logged and leaves
            // the id at 0.
            notificationId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            Timber.e(e, "Error parsing push notification ID");
        }

        NotificationHelper.showNotification(title, message, notificationId);
    }
}

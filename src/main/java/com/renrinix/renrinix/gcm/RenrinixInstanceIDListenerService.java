/*
 * When the instance ID token is refreshed, starts RegistrationIntentService so a new token is
 * fetched and stored.
 */
package com.renrinix.renrinix.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class RenrinixInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}

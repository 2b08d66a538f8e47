/*
 * Fetches a GCM registration token for the sender id and stores it in Preferences with the app's
 * current version code. The work runs in onHandleIntent on the IntentService worker thread, one
 * intent at a time.
 */
package com.renrinix.renrinix.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.utilities.Preferences;
import com.google.android.gms.iid.InstanceID;
import timber.log.Timber;

/**
 * Retrieves a registration token from Google for GCM.
 */
public class RegistrationIntentService extends IntentService {
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking call. If the token fetch or the version lookup fails, nothing is
            // written and the exception is only logged at debug level.
            String token = instanceID.getToken(GCM_SENDER_ID, "GCM", null);
            saveRegistration(token);
        } catch (Exception e) {
            Timber.d(e, "Failed to complete token refresh");
        }
    }

    /**
     * Reads versionCode from the installed package. The RuntimeException thrown when the lookup
     * fails is caught and logged by onHandleIntent.
     */
    private int getAppVersion() {
        Context context = ApplicationHolder.getApplication();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void saveRegistration(String registrationId) {
        // The version is looked up before either write, so a failed lookup saves neither value.
        int appVersion = getAppVersion();
        Preferences.putString(Preferences.PreferenceKey.PUSH_TOKEN, registrationId);
        Preferences.putInt(Preferences.PreferenceKey.APP_VERSION, appVersion);
    }
}

/*
 * Starts RegistrationIntentService only after confirming that Google Play Services is usable on
 * the device. checkPlayServices asks GoogleApiAvailability for the status. A problem the user can
 * fix shows the library's error dialog over the activity; any other failure is only logged. In
 * both failure cases no service starts.
 */
package com.renrinix.renrinix.utilities;

import android.app.Activity;
import android.content.Intent;

import com.renrinix.renrinix.gcm.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtil {

    public static void startRegistration(Activity activity) {
        if (checkPlayServices(activity)) {
            Intent intent = new Intent(activity, RegistrationIntentService.class);
            activity.startService(intent);
        } else {
            timber.log.Timber.i("No valid Google Play Services APK found.");
        }
    }

    /**
     * Check the device to make sure Google Play Services is available. If it
     * isn't and the problem can be resolved by the user, display an error dialog.
     */
    private static boolean checkPlayServices(Activity activity) {
        boolean result = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // 9000 is passed as the request code the error dialog uses when it starts the fix.
                apiAvailability.getErrorDialog(activity, resultCode, 9000)
                        .show();
            } else {
                timber.log.Timber.i("This device is not supported.");
            }
        } else {
            result = true;
        }
        return result;
    }

}

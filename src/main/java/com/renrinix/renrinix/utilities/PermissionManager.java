/*
 * Checks and requests runtime permissions for activities and reports the outcome through a
 * two-method callback. A single shared instance keeps callbacks keyed by request code.
 * requestPermission stores a callback and either answers at once or starts the system request.
 * onRequestPermissionsResult, which the activity must call with its own result, finds that
 * callback by code, reports the outcome, logs an analytics event and removes the entry.
 */
package com.renrinix.renrinix.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.PermissionDeniedEvent;
import com.renrinix.renrinix.scout.events.PermissionGrantedEvent;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    /**
     * Holds one pending callback per request code; a second request with the same code replaces
     * the first.
     */
    private Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    private static PermissionManager instance;

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        // The callback is stored even when the permission is already held, so that entry stays
        // until a result with this code arrives.
        callbacks.put(requestCode, callback);
        if (hasPermission(activity, permission)) {
            callback.onGranted();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
    }

    /**
     * Answers from the current grant state only; it never prompts and never touches the stored
     * callbacks.
     */
    public void checkPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public boolean hasPermission(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            // Only the first permission in the request is judged. An empty result array counts as
            // denied, and the denied event gets null as the name when the permissions array is
            // empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
                ScoutAnalytics.track(new PermissionGrantedEvent(permissions[0]));
            } else {
                callback.onDenied();
                ScoutAnalytics.track(new PermissionDeniedEvent(permissions.length > 0 ? permissions[0] : null));
            }
            callbacks.remove(requestCode);
        }
    }
}

/*
 * Counts activity lifecycle callbacks and ends the analytics session when the app's interface is
 * hidden. The counters are static, so every tracker instance shares them, and the app counts as in
 * the foreground when starts outnumber stops. On TRIM_MEMORY_UI_HIDDEN the tracker calls
 * endSession, and the next tracked event opens a new session.
 */
package com.renrinix.renrinix.scout.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.renrinix.renrinix.scout.ScoutAnalytics;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private static final String TAG = LifecycleTracker.class.getSimpleName();
    private static int startedActivities;
    private static int stoppedActivities;
    private static int resumedActivities;
    private static int pausedActivities;

    /**
     * For example, A started, B started and A stopped gives 2 starts and 1 stop, so the app is in
     * the foreground; the counts only ever grow.
     */
    public static boolean isAppInForeground() {
        return startedActivities > stoppedActivities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedActivities;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedActivities;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ++pausedActivities;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stoppedActivities;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ScoutAnalytics.endSession();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) { }
}

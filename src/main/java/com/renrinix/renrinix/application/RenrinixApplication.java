/*
 * Sets up app-wide services when the process starts. It registers itself with ApplicationHolder,
 * starts Crashlytics through Fabric and sends Timber logs to it. It then sets the default font,
 * starts analytics, links Branch to the Mixpanel identity and starts the Facebook SDK. The steps
 * in onCreate depend on their order, because later steps read what earlier ones set up.
 */
package com.renrinix.renrinix.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import timber.log.Timber;

public class RenrinixApplication extends Application{
    protected Context context;

    /**
     * Forwards Timber logs to Crashlytics. Only INFO and higher are kept, and a throwable is
     * reported as a Crashlytics exception only at ERROR or WARN.
     */
    private static class CrashlyticsTree extends Timber.Tree {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug calls, such as Timber.d, are dropped here, so they never reach
            // Crashlytics.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }

            Crashlytics.log(priority, tag, message);

            // An INFO or ASSERT call that carries a throwable records only the message line, not
            // the exception.
            if (t != null) {
                if (priority == Log.ERROR) {
                    Crashlytics.logException(t);
                } else if (priority == Log.WARN) {
                    Crashlytics.logException(t);
                }
            }
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        context = getApplicationContext();

        // Registered before the other steps, so any code run by the later setup calls can already
        // use ApplicationHolder.getApplication.
        ApplicationHolder.setApplication(this);

        Fabric.with(this, new Crashlytics());

        // Planted after Fabric.with, so the first forwarded log already has an initialised
        // Crashlytics to write to.
        Timber.plant(new CrashlyticsTree());

        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AvenirNextLTPro-Regular-CGEdit.ttf")
                .build());

        ScoutAnalytics.initialize(this);

        // The Branch instance must exist, and ScoutAnalytics must be initialised, before the
        // Mixpanel distinct id is read and attached to Branch requests.
        Branch.getAutoInstance(this);
        MixpanelAPI mixpanel = ScoutAnalytics.getMixpanel();
        String distinctId = mixpanel.getDistinctId();
        Branch.getInstance().setRequestMetadata("$mixpanel_distinct_id", distinctId);

        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public Context getContext() {
        return context;
    }
}

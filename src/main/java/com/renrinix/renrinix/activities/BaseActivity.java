/*
 * Shared base for the app's screens, holding alert, action bar, progress dialog and view-location
 * helpers. Alerts are built as RenrinixAlertDialog fragments and shown only while the activity is
 * not paused. setActionBarType installs one custom action bar view picked by ActionBarType. The
 * lifecycle hooks work in pairs: onPause sets paused and schedules a sync alarm, which onResume
 * cancels. onStart and onStop register and unregister the activity on the event bus, so
 * subclasses' @Subscribe methods get events only while started. View-location requests wait in a
 * map until the first window-focus callback, then are answered and cleared.
 */
package com.renrinix.renrinix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.scout.receivers.SyncAlarm;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.AppFlags;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;
import com.renrinix.renrinix.views.actionbars.BasicActionBarView;
import com.renrinix.renrinix.views.actionbars.BaseActionBarView;
import com.renrinix.renrinix.views.actionbars.DetailsActionBarView;
import com.renrinix.renrinix.views.actionbars.ExitActionBarView;
import com.renrinix.renrinix.views.actionbars.MenuActionBarView;
import com.renrinix.renrinix.views.actionbars.RedeemActionBarView;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.renrinix.renrinix.views.actionbars.StoresActionBarView;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * NONE hides the action bar; each other value maps to one custom bar view class in
     * setActionBarType.
     */
    public enum ActionBarType {
        NONE,
        BASIC,
        BACK,
        SEARCH,
        DETAILS,
        MENU,
        REDEEM,
        STORES,
        EXIT
    }

    /**
     * Receives the requested view together with its on-screen rectangle.
     */
    public interface ViewLocationCallback {
        void onViewLocated(View view, Rect rect);
    }

    private ActionBarType actionBarType;
    private BaseActionBarView actionBarView;
    /**
     * True from onPause until onResume finishes. It is public so subclasses can skip showing UI,
     * as the alert helpers and beam dialogs do.
     */
    public boolean paused;
    /**
     * Set on the first focus change and never reset here, so requests made after that are answered
     * at once.
     */
    private boolean windowFocused;
    private Dialog progressDialog;

    /**
     * Keyed by view, so a second request for the same view replaces the earlier callback. Entries
     * are removed only after notification.
     */
    private Map<View, ViewLocationCallback> viewLocationRequests = new HashMap<>();

    /**
     * Unlike the createAlert overloads, every showAlert overload ends in the four-argument
     * version, which also shows the dialog.
     */
    public DialogFragment showAlert(String title, String message) {
        return showAlert(title, message, null, null);
    }

    public DialogFragment createAlert(String title, String message) {
        return createAlert(title, message, null, null);
    }

    public DialogFragment showAlert(int title, int message) {
        return showAlert(title, message, null);
    }

    public DialogFragment showAlert(int title, String message) {
        return showAlert(getResources().getString(title), message, null, null);
    }

    /**
     * Helper method to show a basic alert
     * @param title    Alert title string resource ID
     * @param message  Alert message string resource ID
     */
    public DialogFragment showAlert(int title, int message, RenrinixAlertDialog.ButtonClickListener positiveListener) {
        Resources res = getResources();
        String titleText = res.getString(title);
        String messageText = res.getString(message);
        return showAlert(titleText, messageText, positiveListener, null);
    }

    /**
     * Helper method to show a basic alert
     * @param title    Alert title text
     * @param message  Alert message text
     */
    public DialogFragment showAlert(String title, String message, RenrinixAlertDialog.ButtonClickListener positiveListener) {
        return showAlert(title, message, positiveListener, null);
    }

    /**
     * The dialog is always built and returned. While paused it is not shown, so the caller gets an
     * unshown dialog it may show later.
     */
    public DialogFragment showAlert(String title, String message, RenrinixAlertDialog.ButtonClickListener positiveListener,
                                              RenrinixAlertDialog.ButtonClickListener negativeListener) {
        RenrinixAlertDialog alert = RenrinixAlertDialog.newInstance(title, message);
        alert.setPositiveListener(positiveListener);
        alert.setNegativeListener(negativeListener);
        if (!paused) {
            alert.show(getSupportFragmentManager(), "Dialog");
        }
        return alert;
    }

    /**
     * Same construction as showAlert, but the dialog is never shown here; the caller decides when
     * to show it.
     */
    public DialogFragment createAlert(String title, String message, RenrinixAlertDialog.ButtonClickListener positiveListener,
                                                RenrinixAlertDialog.ButtonClickListener negativeListener) {
        RenrinixAlertDialog alert = RenrinixAlertDialog.newInstance(title, message);
        alert.setPositiveListener(positiveListener);
        alert.setNegativeListener(negativeListener);
        return alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0.0F);
    }

    @Override
    protected void onPause() {
        paused = true;
        // Schedules a sync 30000 ms (30 seconds) after leaving. Any BaseActivity's onResume
        // cancels it, so the sync runs only if no screen comes back within that time.
        SyncAlarm.schedule(this, 30000);

        com.facebook.appevents.AppEventsLogger.deactivateApp(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.facebook.appevents.AppEventsLogger.activateApp(this);
        SyncAlarm.cancel(this);
        // Cleared only after super.onResume and the alarm cancel have run.
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lives between onStart and onStop, so keep these two calls paired.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is set whether focus was gained or lost, and any queued requests are flushed.
        windowFocused = true;
        notifyViewLocations();
    }

    public void popFragmentBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        // AppFlags.debugMode is set true just for this call and set to false afterwards.
        AppFlags.debugMode = true;
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        AppFlags.debugMode = false;
    }

    /**
     * Add a view request to the queue of view positions that are waiting to be called back
     * @param view View whose rect is needed
     * @param callback Callback for the view rect
     */
    public void requestViewLocation(View view, ViewLocationCallback callback) {
        // A null view is logged and dropped, and its callback is never called.
        if (view == null) {
            timber.log.Timber.w("BaseActivity", "Tried to schedule view location request for null view!");
        } else {
            viewLocationRequests.put(view, callback);
            // Before the first focus change the request only waits in the map.
            if (windowFocused) {
                notifyViewLocations();
            }
        }
    }

    /**
     * Each rectangle is the view's screen origin plus its current size. For example, a view at
     * (40, 200) that is 100×50 gives Rect(40, 200, 140, 250). The map is emptied afterwards, so
     * each request fires once.
     */
    private void notifyViewLocations() {
        for (Map.Entry<View, ViewLocationCallback> entry : viewLocationRequests.entrySet()) {
            int location[] = new int[2];
            View view = entry.getKey();
            view.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            ViewLocationCallback callback = entry.getValue();
            callback.onViewLocated(view, rect);
        }
        viewLocationRequests.clear();
    }

    public void setActionBarType(ActionBarType type) {
        // Asking for the current type again is a no-op, which keeps the existing bar view and its
        // title. NONE creates no view, so getActionBarView still returns the previous one.
        if (actionBarType != type) {
            actionBarType = type;
            switch (type) {
                case BASIC:
                    actionBarView = new BasicActionBarView(this);
                    break;
                case BACK:
                    actionBarView = new BackActionBarView(this);
                    break;
                case DETAILS:
                    actionBarView = new DetailsActionBarView(this);
                    break;
                case SEARCH:
                    actionBarView = new SearchActionBarView(this);
                    break;
                case MENU:
                    actionBarView = new MenuActionBarView(this);
                    break;
                case REDEEM:
                    actionBarView = new RedeemActionBarView(this);
                    break;
                case STORES:
                    actionBarView = new StoresActionBarView(this);
                    break;
                case EXIT:
                    actionBarView = new ExitActionBarView(this);
                    break;
            }

            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // NONE only hides the bar. A later non-NONE type sets a custom view but does not
                // call show().
                if (type == ActionBarType.NONE) {
                    actionBar.hide();
                } else if (actionBarView != null) {
                    actionBar.setCustomView(actionBarView);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayUseLogoEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    // Both backgrounds are made transparent so the custom view's own drawing is
                    // all that shows.
                    actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Zero content insets let the custom view span the full width when the bar is
                    // hosted in a Toolbar.
                    ViewParent parent = actionBarView.getParent();
                    if (parent instanceof Toolbar) {
                        ((Toolbar)parent).setContentInsetsAbsolute(0, 0);
                    }
                }
            }
        }
    }

    public BaseActionBarView getActionBarView() {
        return actionBarView;
    }

    /**
     * Does nothing until a bar type with a view has been set.
     */
    public void setActionBarTitle(String titleText) {
        if (actionBarView != null) {
            actionBarView.setTitle(titleText);
        }
    }

    public void setActionBarTitle(int titleRes) {
        if (actionBarView != null) {
            actionBarView.setTitle(titleRes);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context with the Calligraphy wrapper so its custom-font handling applies
        // to every subclass.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Forwards every permission result to the PermissionManager singleton; super is not
        // called.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showProgressDialog() {
        // Built lazily once and reused afterwards. It cannot be cancelled by the user, and its
        // pulse animation is started only at creation.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.AppDialog);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.dialog_progress);
            AnimationManager.loopScalePulse(
                    progressDialog.findViewById(R.id.greenCircle),
                    progressDialog.findViewById(R.id.greyCircle)
            ).start();
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Safe to call before any show; the dialog is kept for reuse.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void startActivityClearTop(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}

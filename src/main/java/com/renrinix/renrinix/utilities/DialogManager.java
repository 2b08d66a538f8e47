/*
 * Keeps at most one app dialog on screen at a time through a lazily created singleton. Each show
 * first dismisses the previous dialog, and both methods synchronize on the instance.
 */
package com.renrinix.renrinix.utilities;

import android.support.v4.app.DialogFragment;

import com.renrinix.renrinix.activities.BaseActivity;

public class DialogManager {

    private static DialogManager instance;
    private DialogFragment dialogFragment;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }

        return instance;
    }

    /**
     * The new fragment is recorded even when the activity is paused and the dialog is not shown,
     * so a later dismiss finds it and clears it.
     */
    public synchronized void show(BaseActivity activity, DialogFragment dialogFragment) {
        dismiss();
        this.dialogFragment = dialogFragment;
        if (!activity.paused) {
            this.dialogFragment.show(activity.getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * A fragment that is not added, such as one recorded while the activity was paused, is dropped
     * without calling dismiss.
     */
    public synchronized void dismiss() {
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
        dialogFragment = null;
    }

}

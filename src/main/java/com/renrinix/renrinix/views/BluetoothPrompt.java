package com.renrinix.renrinix.views;

import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.utilities.BluetoothHelper;

/**
 * Shows a RenrinixAlertDialog with the Bluetooth prompt. On "yes" Bluetooth is
 * enabled, the dialog is dismissed and the given listener (if any) is notified;
 * on "no" the dialog is just dismissed.
 */
public class BluetoothPrompt {
    /**
     * listener may be null. It is called only from the "yes" button, after Bluetooth is enabled
     * and dialog.dismiss() has run. "No" never notifies it.
     */
    public static void showBluetoothPrompt(final FragmentActivity activity, final RenrinixAlertDialog.ButtonClickListener listener) {
        Resources r = activity.getResources();
        RenrinixAlertDialog alert = RenrinixAlertDialog.newInstance(r.getString(R.string.oneMoreThing), r.getString(R.string.bluetoothPromptMessage));
        alert.setNegativeVisible(true);
        alert.setPositiveText(r.getString(R.string.generalYes));
        alert.setNegativeText(r.getString(R.string.generalNo));
        alert.setPositiveListener(new RenrinixAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(DialogFragment dialog, View button) {
                /* Launch bluetooth now */
                BluetoothHelper.setEnabled(true);
                // This runs before the listener, so the listener gets a dialog that has already
                // had dismiss() called on it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, button);
                }
            }
        });
        alert.setNegativeListener(new RenrinixAlertDialog.ButtonClickListener() {
            @Override
            public void onClick(DialogFragment dialog, View button) {
                dialog.dismiss();
            }
        });
        // Passes the tag "BluetoothDialog" together with activity.getSupportFragmentManager().
        alert.show(activity.getSupportFragmentManager(), "BluetoothDialog");
    }
}

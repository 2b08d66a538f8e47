package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog using the app theme
        setStyle(2, R.style.AppTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        window.setLayout(-1, -1);
    }

    protected BaseActivity getBaseActivity() {
        FragmentActivity activity = k();
        // A null host also fails this check.
        if(!(activity instanceof BaseActivity)) {
            throw new RuntimeException("Not BaseActivity instance");
        }
        return (BaseActivity)activity;
    }

    /**
     * Only hides the host's progress dialog; the activity stays open.
     */
    protected void closeBaseActivity() {
        BaseActivity baseActivity = getBaseActivity();
        baseActivity.hideProgressDialog();
    }
}

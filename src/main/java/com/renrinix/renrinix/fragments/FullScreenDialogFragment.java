/*
 * Dialog fragment that draws frameless in the app theme and stretches its window to fill the
 * screen each time it starts; getBaseActivity checks the host type and hideProgressDialog forwards
 * to it.
 */
package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog using the app theme
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens after super.onStart, when the dialog and its window exist.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // The dialog window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same host check as BaseFragment: throws unless k() yields a BaseActivity.
     */
    protected BaseActivity getBaseActivity() {
        FragmentActivity activity = k();
        if(!(activity instanceof BaseActivity)) {
            throw new RuntimeException("Not BaseActivity instance");
        }
        return (BaseActivity)activity;
    }

    protected void hideProgressDialog() {
        getBaseActivity().hideProgressDialog();
    }
}

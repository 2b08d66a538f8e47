package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v4.app.l;
import android.view.ViewGroup;
import android.view.Window;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

public class FullScreenDialogFragment extends k {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Frameless dialog using the app theme
        a(2, R.style.AppTheme);
    }

    @Override
    public void e() {
        super.e();
        Dialog dialog = b();
        Window window = dialog.getWindow();
        // The dialog window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected BaseActivity getBaseActivity() {
        l activity = k();
        // A null host also fails this check.
        if(!(activity instanceof BaseActivity)) {
            throw new RuntimeException("Not BaseActivity instance");
        }
        return (BaseActivity)activity;
    }

    protected void hideProgressDialog() {
        getBaseActivity().hideProgressDialog();
    }
}

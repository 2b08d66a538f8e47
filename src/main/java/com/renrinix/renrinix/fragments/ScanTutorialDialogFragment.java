/*
 * Shows a full-screen scan tutorial dialog that cannot be cancelled; its two buttons either open
 * the capture screen or close the dialog. newInstance stores the launch flag in the arguments.
 * onCreateView binds the views, reads the flag back and starts the tutorial animation, and
 * onReadyClicked branches on that flag. The don't-show button also records in preferences that the
 * tutorial is finished, and it opens capture whatever the flag says.
 */
package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.CaptureActivity;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

public class ScanTutorialDialogFragment extends FullScreenDialogFragment {


    @Bind(R.id.scanTutorialDontShowButton) Button dontShowButton;
    private boolean pending = false;
    private boolean launchCapture = true;

    /**
     * The flag goes into the field and the arguments bundle, so a fragment the system recreates
     * keeps it. One made without newInstance keeps the field default of true.
     */
    public static ScanTutorialDialogFragment newInstance(boolean launchCapture) {
        ScanTutorialDialogFragment dialogFragment = new ScanTutorialDialogFragment();
        dialogFragment.setLaunchCapture(launchCapture);
        Bundle args = new Bundle();
        args.putBoolean("launch_capture", launchCapture);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With cancelable off, the back key and taps outside do not close the dialog, so it ends
        // only through one of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Scan Tutorial Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_tutorial_dialog, null);
        ButterKnife.bind(this, view);
        // When arguments are present they override the field; a fragment without arguments keeps
        // whatever setLaunchCapture or the default of true left there.
        if (getArguments() != null) {
            launchCapture = getArguments().getBoolean("launch_capture");
        }
        AnimationManager.playScanTutorialAnimation(view).start();
        return view;
    }

    @OnClick(R.id.scanTutorialReadyButton)
    public void onReadyClicked() {
        if (launchCapture) {
            launchCaptureActivity();
        } else {
            dismiss();

        }
    }


    @OnClick(R.id.scanTutorialDontShowButton)
    public void onDontShowClicked(){
        Preferences.putBoolean(PreferenceKey.SCAN_TUTORIAL_FINISHED, true);
        // Unlike the ready button, this path ignores launchCapture.
        launchCaptureActivity();
    }

    private void launchCaptureActivity() {
        Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
        // CLEAR_TOP reuses a CaptureActivity already in the back stack and drops the activities
        // above it. The selected retailer id from preferences goes along as the retailer_id extra.
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        scanIntent.putExtra("retailer_id", Preferences.getInt(PreferenceKey.SELECTED_RETAILER));
        startActivity(scanIntent);
        dismiss();
    }

    public void setLaunchCapture(boolean launchCapture) {
        this.launchCapture = launchCapture;
    }
}

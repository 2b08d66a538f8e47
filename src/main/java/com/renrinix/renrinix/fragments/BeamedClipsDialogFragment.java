/*
 * Builds a full-screen dialog listing beamed clips. Callers set clips, header and body before the
 * view is created, because onCreateView reads them only once. onCreateView adds one RenrinixView
 * per clip, sends every clip id to BeamSocket and ApiClient, and tracks the distinct renrinix ids.
 * The in-store button dismisses the dialog and starts AccountActivity with a beam_settings extra,
 * the key AccountSummaryFragment checks to open its in-store offers page.
 */
package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.AccountActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.BeamSocket;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.VerifiedBeamEvent;
import com.renrinix.renrinix.views.RenrinixView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows beamed clips as disabled renrinix cards and reports them as verified as soon as the view is
 * built.
 */
public class BeamedClipsDialogFragment extends FullScreenDialogFragment {
    /**
     * Starts empty, so a dialog shown without setClips adds no cards and sends an empty id list.
     */
    private List<Clip> clips = new ArrayList<>();
    @Bind(R.id.beamedClipsRenrinixLayout)
    LinearLayout renrinixViewLayout;
    @Bind(R.id.beamedClipsHeader)
    TextView headerView;
    @Bind(R.id.beamedClipsText)
    TextView bodyView;

    private String header;
    private String body;

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background, only what the inflated layout draws is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // With a null parent, the root's layout_ attributes are not applied when inflating.
        View view = inflater.inflate(R.layout.fragment_beamed_clips_dialog, null);
        ButterKnife.bind(this, view);

        // Null header or body text shows as empty.
        headerView.setText(header);
        bodyView.setText(body);

        // getDimension returns pixels as a float, and the cast truncates it: for example, 12.75
        // becomes 12.
        int margin = (int) getResources().getDimension(R.dimen.medium_indent);
        for (Clip clip : clips) {

            final RenrinixView renrinixView = new RenrinixView(k());
            final LinearLayout.LayoutParams renrinixLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only a bottom margin is set, so each card, including the last, is followed by a gap.
            renrinixLayoutParams.setMargins(0, 0, 0, margin);
            renrinixView.setLayoutParams(renrinixLayoutParams);
            renrinixView.setShowExpiry(true);
            renrinixView.setDisabled(true);
            renrinixView.bindRenrinix(clip.getRenrinix());
            renrinixViewLayout.addView(renrinixView);
        }

        // ids keeps every clip id, duplicates included; renrinixIds collapses shared coupgons, so
        // two clips of renrinix 7 give two ids but one renrinix id.
        List<Integer> ids = new ArrayList<>();
        Set<Integer> renrinixIds = new HashSet<>();
        for (Clip clip : clips) {
            ids.add(clip.getId());
            renrinixIds.add(clip.getRenrinix().getId());
        }

        // Each time the view is created, both receivers get the full id list, duplicates included,
        // so recreating the view sends the same ids again.
        BeamSocket.INSTANCE.verifyBeams(ids);
        ApiClient.getInstance().verifyBeams(ids);
        // The set is copied into a new list, so each renrinix id appears once, in HashSet
        // iteration order.
        ScoutAnalytics.track(new VerifiedBeamEvent(new ArrayList<>(renrinixIds)));

        return view;
    }

    @OnClick(R.id.beamedClipsButton2)
    public void inStoreOffersClicked() {
        // The dialog is dismissed before the account activity is launched.
        dismiss();

        Intent intent = new Intent(k(), AccountActivity.class);
        // With CLEAR_TOP, any activities above an existing AccountActivity in the task are cleared
        // instead of stacking a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Read in AccountSummaryFragment.onCreateView to go straight to the in-store offers page.
        intent.putExtra("beam_settings", true);
        startActivity(intent);
    }

    @OnClick(R.id.beamedClipsCloseButton)
    public void onClosedPressed() {
        dismiss();
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}

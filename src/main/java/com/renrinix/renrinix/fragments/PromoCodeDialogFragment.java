/*
 * Shows a full-screen dialog that lists promo clips. The caller passes the clips in through
 * setClips before the view is built. onCreateView then starts the entrance animation and adds one
 * RenrinixView per clip, with expiry shown, to the bound container.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.YourCoupgonsActivity;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.views.RenrinixView;

import java.util.ArrayList;
import java.util.List;

public class PromoCodeDialogFragment extends FullScreenDialogFragment {
    @Bind(R.id.promoRenrinixViewLayout)
    LinearLayout renrinixViewLayout;

    /**
     * Starts empty so no views are added if setClips is never called; setClips keeps the caller's
     * list itself rather than a copy.
     */
    private List<Clip> clips = new ArrayList<>();

    public void setClips(List<Clip> clips) {
        this.clips = clips;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_promo_dialog, null);
        ButterKnife.bind(this, v);

        AnimationManager.playPromoDialogAnimation(v).start();

        // The medium_indent dimension, cut to whole pixels, becomes the bottom margin under each
        // clip view.
        final int bottomMargin = (int) getResources().getDimension(R.dimen.medium_indent);

        for (Clip clip : clips) {
            RenrinixView renrinixView = new RenrinixView(k());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, bottomMargin);
            renrinixView.setLayoutParams(params);
            renrinixView.setShowExpiry(true);
            renrinixView.bindRenrinix(clip.getRenrinix());
            renrinixViewLayout.addView(renrinixView);
        }

        return v;
    }

    @OnClick(R.id.promoDialogYourCoupgons)
    public void yourCoupgonsClicked() {
        // Both buttons call dismiss(). Only this one also opens YourCoupgonsActivity.
        dismiss();
        getBaseActivity().startActivityClearTop(YourCoupgonsActivity.class);
    }

    @OnClick(R.id.promoDialogReturnToMenu)
    public void returnToMenu() {
        dismiss();
    }
}

/*
 * Action bar for a stores screen with a title label, a location button and a close button.
 * ButterKnife binds the three views after inflation, close finishes the hosting activity, and the
 * setTitle overrides push the stored title into the label.
 */
package com.renrinix.renrinix.views.actionbars;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

public class StoresActionBarView extends BaseActionBarView{

    @Bind(R.id.screenTitleLabel) TextView screenTitleLabel;
    @Bind(R.id.actionLocationButton) ImageButton locationButton;
    @Bind(R.id.actionCloseButton) ImageButton closeButton;

    public StoresActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.actionbar_stores, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.actionCloseButton)
    public void close() {
        // Finishes the whole activity rather than popping a fragment, unlike the details bar's
        // back button.
        activity.finish();
    }

    @Override
    public void setTitle(String text) {
        super.setTitle(text);
        screenTitleLabel.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        screenTitleLabel.setText(title);
    }

    public ImageButton getLocationButton() {
        return locationButton;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }
}

package com.renrinix.renrinix.views.actionbars;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.views.RenrinixTitleStrip;

/**
 * Action bar for redeeming that only holds views: initView inflates and binds them, and callers
 * reach the close button and title strip through getters and set the remaining-time text directly.
 */
public class RedeemActionBarView extends BaseActionBarView {
    @Bind(R.id.actionRedeemTimeRemaining)   TextView timeRemainingText;
    @Bind(R.id.actionCloseButton) ImageButton closeButton;
    @Bind(R.id.redeemTitleStrip)            RenrinixTitleStrip titleStrip;

    public RedeemActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.actionbar_redeem, this);
        ButterKnife.bind(this);
    }

    public RenrinixTitleStrip getTitleStrip() {
        return titleStrip;
    }

    /**
     * timeRemainingText is null until initView has bound it, so this must come after initView.
     */
    public void setTimeRemainingText(String text) {
        timeRemainingText.setText(text);
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }
}

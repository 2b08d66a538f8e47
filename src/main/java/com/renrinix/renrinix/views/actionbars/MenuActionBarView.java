package com.renrinix.renrinix.views.actionbars;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

/**
 * Action bar for the menu screen: initView inflates and binds it, the exit button ends the
 * activity, and setTitle writes the inherited title into the label.
 */
public class MenuActionBarView extends BaseActionBarView {
    @Bind(R.id.menuExitButton)      ImageButton exitButton;
    @Bind(R.id.menuUserEmailText)   TextView titleView;

    public MenuActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.actionbar_menu, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.menuExitButton)
    public void closeMenu() {
        // finish comes first and overridePendingTransition right after it, so the closing uses no
        // enter animation (0) and scale_up_fade_out as its exit animation.
        activity.finish();
        activity.overridePendingTransition(0, R.anim.scale_up_fade_out);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        this.titleView.setText(this.title);
    }

    @Override
    public void setTitle(int resource) {
        super.setTitle(resource);
        this.titleView.setText(this.title);
    }
}

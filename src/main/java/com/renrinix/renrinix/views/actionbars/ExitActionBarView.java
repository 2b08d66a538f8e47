package com.renrinix.renrinix.views.actionbars;

import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

/**
 * Action bar whose close button finishes the hosting activity and whose label shows the title
 * passed to setTitle; the label is bound by initView.
 */
public class ExitActionBarView extends BaseActionBarView {
    @Bind(R.id.screenTitleLabel) TextView screenTitleLabel;

    public ExitActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.actionbar_exit, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.actionCloseButton)
    public void close() {
        activity.finish();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Uses the inherited title field after super.setTitle, so the string and resource
        // overloads both end by showing that field.
        screenTitleLabel.setText(this.title);
    }

    @Override
    public void setTitle(int resource) {
        super.setTitle(resource);
        screenTitleLabel.setText(this.title);
    }
}

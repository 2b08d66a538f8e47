package com.renrinix.renrinix.views.actionbars;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

/**
 * Action bar with a back button and a title: initView inflates the layout and binds the fields,
 * after which the back button pops the activity's fragment back stack, setTitle copies the
 * inherited title into the label, and setBlue switches between a blue and a white look.
 */
public class BackActionBarView extends BaseActionBarView {
    @Bind(R.id.actionBackButton)    ImageButton backButton;
    @Bind(R.id.actionTitle)         TextView titleView;
    @Bind(R.id.actionContainer)     RelativeLayout container;
    @Bind(R.id.actionDivider)       View divider;

    public BackActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.actionbar_back, this);
        ButterKnife.bind(this);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top fragment transaction; with an empty back stack nothing is popped.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Reads the inherited title field only after super.setTitle has run; titleView stays null
        // until initView binds it.
        titleView.setText(this.title);
    }

    @Override
    public void setTitle(int resource) {
        super.setTitle(resource);
        titleView.setText(this.title);
    }

    /**
     * true gives white text and a white back icon on blue with the divider hidden; false gives
     * dark text on white with the divider shown.
     */
    public void setBlue(boolean blueMode) {
        if (blueMode) {
            titleView.setTextColor(Color.WHITE);
            backButton.setImageResource(R.drawable.return_btn_white);
            container.setBackgroundColor(getResources().getColor(R.color.renrinix_blue));
            setKeylineVisible(false);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.very_dark_grey_text));
            backButton.setImageResource(R.drawable.return_btn);
            container.setBackgroundColor(Color.WHITE);
            setKeylineVisible(true);
        }
    }

    public void setKeylineVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    public ImageButton getBackButton() {
        return backButton;
    }
}

/*
 * An action bar with a back button and a share area. Back pops the activity's support fragment
 * back stack, and callers can reach the share area through getShareButton.
 */
package com.renrinix.renrinix.views.actionbars;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;

public class DetailsActionBarView extends BaseActionBarView {

    private ImageButton backButton;
    private LinearLayout shareButton;


    public DetailsActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        this.inflate(getContext(), R.layout.actionbar_details, this);
        this.backButton = (ImageButton)findViewById(R.id.actionBackButton);
        this.shareButton = (LinearLayout)findViewById(R.id.actionDetailsShareButton);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes one fragment step back rather than finishing the activity; with an
                // empty back stack the pop has nothing to undo.
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public LinearLayout getShareButton() {
        return shareButton;
    }
}

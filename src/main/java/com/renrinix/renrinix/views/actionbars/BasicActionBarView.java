/*
 * A plain action bar that shows a title in a cached typeface, plus a menu button. Tapping the menu
 * asks SessionManager for a signed-in session, then opens MenuActivity with a scale-down
 * transition.
 */
package com.renrinix.renrinix.views.actionbars;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.MenuActivity;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.FontCache;

public class BasicActionBarView extends BaseActionBarView {

    private TextView titleTextView;
    private ImageButton menuButton;

    public BasicActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        // Inflates actionbar_basic into this view itself, so the findViewById calls below search
        // its own children.
        inflate(getContext(), R.layout.actionbar_basic, this);
        titleTextView = (TextView) findViewById(R.id.screenTitleLabel);
        menuButton = (ImageButton) findViewById(R.id.actionMenuButton);

        titleTextView.setTypeface(FontCache.getTypeface(0));
        titleTextView.setText(R.string.app_name);

        // Handle menu click
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // MenuActivity is started only from the AfterSignIn callback, so
                // SessionManager.requireLogin decides whether and when the menu opens.
                SessionManager.requireLogin(activity, new SessionManager.AfterSignIn() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, MenuActivity.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.scale_down_unfade_in, 0);
                    }
                });
            }
        });
    }

    @Override
    public void setTitle(String text) {
        // The base class stores the text first, so title always matches what the label shows; the
        // int overload resolves the resource the same way before displaying it.
        super.setTitle(text);
        titleTextView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        titleTextView.setText(title);
    }
}

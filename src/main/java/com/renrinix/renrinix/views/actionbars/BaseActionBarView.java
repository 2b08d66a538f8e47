/*
 * Abstract base for the action bar layouts. It keeps the owning activity and a title string, and
 * runs the subclass's initView from the constructor.
 */
package com.renrinix.renrinix.views.actionbars;

import android.widget.RelativeLayout;

import com.renrinix.renrinix.activities.BaseActivity;

public abstract class BaseActionBarView extends RelativeLayout {

    protected BaseActivity activity;
    protected String title;
    public BaseActionBarView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        // initView runs while the superclass constructor is still executing, so subclass field
        // initializers have not been applied yet.
        initView();
    }

    protected abstract void initView();

    public void setTitle(String text) {
        this.title = text;
    }

    public void setTitle(int resId) {
        this.title = activity.getResources().getString(resId);
    }

    public String getTitle() {
        return this.title;
    }
}

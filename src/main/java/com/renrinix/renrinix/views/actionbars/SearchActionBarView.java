/*
 * Action bar that switches between a browse layout with a title and a search layout with a text
 * field. ButterKnife.bind fills the annotated fields after the layout is inflated. The searching
 * flag makes showSearchLayout and hideSearchLayout run their animation and keyboard work only when
 * the mode actually changes. The menu button opens MenuActivity after SessionManager's login
 * check, as the basic bar does.
 */
package com.renrinix.renrinix.views.actionbars;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.MenuActivity;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.KeyboardUtils;

public class SearchActionBarView extends BaseActionBarView{

    @Bind(R.id.actionSearchButton) ImageButton searchButton;
    @Bind(R.id.actionMenuButton) ImageButton menuButton;
    @Bind(R.id.actionLocationButton) ImageButton locationButton;
    @Bind(R.id.actionSearchEdit) EditText searchField;
    @Bind(R.id.actionTitle) TextView titleTextView;
    @Bind(R.id.actionCloseSearchButton) ImageButton closeSearchButton;
    @Bind(R.id.actionSearchLayout) LinearLayout searchLayout;
    @Bind(R.id.actionBrowseLayout) RelativeLayout browseLayout;
    /**
     * Set once by animateButtonsOut and never cleared here, so the location-to-search cross-fade
     * plays at most once per view.
     */
    private boolean locationAnimated;

    /**
     * True while the search layout is shown; setIsSearching lets outside code change it without
     * running any animation.
     */
    private boolean searching;
    public SearchActionBarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.actionbar_search, this);
        // bind must follow inflate, because it looks up the child views that the inflation just
        // added.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.actionMenuButton)
    void handleMenuClick() {
        SessionManager.requireLogin(activity, new SessionManager.AfterSignIn() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, MenuActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.scale_down_unfade_in, 0);
            }
        });
    }

    @OnClick(R.id.actionSearchButton)
    public void showSearchLayout() {
        // Repeated taps while already searching do nothing, which keeps the fade from restarting.
        if(!searching) {
            searching = true;
            AnimationManager.fadeToSearch(this).start();
            KeyboardUtils.showKeyboard(activity, searchField);
        }
    }

    @OnClick(R.id.actionCloseSearchButton)
    public void hideSearchLayout() {
        if(searching) {
            searching = false;
            AnimationManager.fadeToBrowse(this).start();
            // Focus is cleared and the text emptied before the keyboard is hidden, so the next
            // search starts from an empty field.
            searchField.clearFocus();
            searchField.setText("");
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    public void animateButtonsOut() {
        if(!locationAnimated) {
            locationAnimated = true;
            AnimationManager.crossFade(locationButton, searchButton, 250).start();
        }
    }

    @Override
    public void setTitle(String text) {
        super.setTitle(text);
        titleTextView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        titleTextView.setText(title);
    }

    public ImageButton getMenuButton() {
        return menuButton;
    }

    public ImageButton getSearchButton() {
        return searchButton;
    }

    public ImageButton getCancelSearchButton() {
        return closeSearchButton;
    }

    /**
     * Replaces only the field; the click listener added at bind time stays on the original button,
     * and hideSearchLayout does not read this field.
     */
    public void setCancelSearchButton(ImageButton cancelSearchButton) {
        this.closeSearchButton = cancelSearchButton;
    }

    public Boolean getIsSearching(){
        return searching;
    }

    /**
     * A null argument throws on unboxing, since searching is a primitive boolean.
     */
    public void setIsSearching(Boolean isSearching){
        this.searching = isSearching;
    }

    public void setSearchButtonVisibility(int visibility) {
        searchButton.setVisibility(visibility);
    }
    public void setLocationButtonVisibility(int visibility) {
        locationButton.setVisibility(visibility);
    }

    public ImageButton getLocationButton() { return locationButton; }

    public EditText getSearchField() {
        return searchField;
    }
    public LinearLayout getSearchLayout() { return searchLayout; }
    public RelativeLayout getBrowseLayout() { return browseLayout; }
}

/*
 * Screen listing the user's coupgons: a pager fragment under a search-style action bar, kept fresh
 * by loaders and bus events. Data loads in onCreate and again on every resume. A token refresh
 * hides the progress dialog and reloads. A kickout sends the user to sign-in and finishes this
 * screen. Message events become alerts, and beam events show a dialog only while not paused. The
 * handlers receive events only between onStart and onStop, through the registration in
 * BaseActivity.
 */
package com.renrinix.renrinix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.MessageEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.fragments.YourCoupgonsPagerFragment;
import com.renrinix.renrinix.loaders.StartupLoader;
import com.renrinix.renrinix.loaders.TokenRefreshLoader;
import com.renrinix.renrinix.loaders.YourCoupgonsLoader;
import com.renrinix.renrinix.utilities.BeamedClipsHelper;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.squareup.otto.Subscribe;

public class YourCoupgonsActivity extends BaseActivity {
    private static final String TAG = YourCoupgonsActivity.class.getSimpleName();

    private YourCoupgonsPagerFragment pagerFragment;
    private boolean initialized = false;
    private SearchActionBarView searchActionBar;
    private EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic_fragment);

        // Must come before the cast below: the SEARCH type is what makes getActionBarView a
        // SearchActionBarView.
        setActionBarType(ActionBarType.SEARCH);
        setActionBarTitle(R.string.myCoupgons);

        // Grab the search field from the action bar
        searchActionBar = (SearchActionBarView) getActionBarView();
        searchActionBar.setLocationButtonVisibility(View.GONE);
        searchActionBar.setSearchButtonVisibility(View.VISIBLE);

        searchField = searchActionBar.getSearchField();

        pagerFragment = new YourCoupgonsPagerFragment();

        // The pager fragment replaces whatever sits in fragContainer.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, pagerFragment).commit();

        StartupLoader.load();
        // onResume also calls this right after onCreate, so a fresh launch loads twice.
        YourCoupgonsLoader.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YourCoupgonsLoader.load();
        BeamedClipsHelper.restorePendingBeam();
    }

    @Subscribe
    public void onTokenRefreshed(TokenRefreshedEvent event) {
        hideProgressDialog();
        YourCoupgonsLoader.load();
        TokenRefreshLoader.load();
    }

    @Subscribe
    public void onKickout(KickoutEvent event) {
        Intent intent = new Intent(this, SignInActivity.class);
        // CLEAR_TOP plus finish() removes this screen, so back does not return to it after a
        // kickout.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onClipError(MessageEvent event) {
        showAlert(R.string.generalOops, event.getMessage());
    }

    @Subscribe
    public void onClipsBeamed(ShowBeamDialogEvent event) {
        // Skipped while paused; the event is not kept for later.
        if (!paused) {
            BeamedClipsHelper.showBeamDialog(this, event);
        }
    }
}

/*
 * Shows the account summary screen and handles Otto subscriber events. onCreate puts
 * AccountSummaryFragment in the container, and onResume brings back any pending beam. A refreshed
 * token hides the progress dialog and fetches the current user again. A kickout sends the user to
 * sign-in, and beamed clips show a dialog only while the screen is not paused.
 */
package com.renrinix.renrinix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.eventbus.TokenRefreshedEvent;
import com.renrinix.renrinix.eventbus.KickoutEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.fragments.AccountSummaryFragment;
import com.renrinix.renrinix.utilities.BeamedClipsHelper;
import com.squareup.otto.Subscribe;

public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basic_fragment);

        setActionBarType(ActionBarType.BASIC);
        setActionBarTitle(R.string.myAccount);

        AccountSummaryFragment fragment = new AccountSummaryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragContainer, fragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BeamedClipsHelper.restorePendingBeam();
    }

    @Subscribe
    public void onTokenRefreshed(TokenRefreshedEvent event) {
        hideProgressDialog();
        UserCache.fetchCurrentUser();
    }

    @Subscribe
    public void onKickout(KickoutEvent event) {
        Intent intent = new Intent(this, SignInActivity.class);
        // CLEAR_TOP removes any activities above an existing sign-in screen, and finish() also
        // drops this screen, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onClipsBeamed(ShowBeamDialogEvent event) {
        // The inherited paused flag blocks the dialog while this screen is in the background.
        if (!paused) {
            BeamedClipsHelper.showBeamDialog(this, event);
        }
    }
}

/*
 * Shows the current user's account summary: email, clipped savings and redeemed savings, plus rows
 * for editing the profile, changing the password, opening in-store offers and logging out. The
 * view is filled from UserCache when it is created, onStart asks UserCache to fetch the user
 * again, and the @Subscribe handler for UserUpdatedEvent rebinds from the cache. Sharing shows a
 * tooltip when redeemed savings are zero and otherwise passes to ShareHelper, tracking the chosen
 * target. Outside the PROD environment, a debug info line is shown and can be copied.
 */
package com.renrinix.renrinix.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.renrinix.AppConfig;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.UserUpdatedEvent;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ShareEvent;
import com.renrinix.renrinix.utilities.BluetoothHelper;
import com.renrinix.renrinix.utilities.ClipboardHelper;
import com.renrinix.renrinix.utilities.ShareHelper;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.TooltipHelper;
import com.squareup.otto.Subscribe;

public class AccountSummaryFragment extends BaseFragment {

    /**
     * The fields are package-private so the view binder in this package can assign them.
     */
    @Bind(R.id.accountInStoreOffersLayout)
    RelativeLayout inStoreButton;
    @Bind(R.id.accountInStoreOffersDivider)
    ImageView inStoreDivider;
    @Bind(R.id.accountEmailText)
    TextView accountEmailText;
    @Bind(R.id.accountMoneySavedText)
    TextView accountMoneySavedText;
    @Bind(R.id.accountClippedText)
    TextView accountClippedText;
    @Bind(R.id.accountShareButton)
    LinearLayout accountShareButton;
    @Bind(R.id.appInfo)
    TextView appInfoText;

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already bound whatever user was cached; this fetch only requests fresh
        // data, and the view changes when a UserUpdatedEvent reaches onUserUpdated.
        UserCache.fetchCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_summary, container, false);

        // Must run before setupAppInfo and bindUser, which use the bound view fields; otherwise
        // those fields are still null.
        ButterKnife.bind(this, view);

        setupAppInfo();

        // A null cached user returns early, so the texts keep their layout defaults until an
        // update arrives.
        bindUser(UserCache.getCurrentUser());

        setActionBarType(BaseActivity.ActionBarType.BASIC);
        setActionBarTitle(R.string.myAccount);
        
        // The beam_settings extra is set by BeamedClipsDialogFragment's in-store button. Clearing
        // the intent with setIntent(null) keeps later calls of onCreateView from opening the
        // offers page again.
        Intent intent = k().getIntent();
        if (intent != null) {
            // Jump straight to the in-store offers page when asked to
            if (intent.getBooleanExtra("beam_settings", false)) {
                goToInStoreOffersPage();
            }
            k().setIntent(null);
        }

        return view;
    }

    @OnClick(R.id.accountShareButton)
    public void share() {
        // Nothing to share until the current user is cached.
        if (UserCache.getCurrentUser() == null) {
            return;
        }
        // Only these two exact strings count as zero: "$0.00" shows the tooltip, while "$1.50"
        // goes to sharing.
        if (UserCache.getCurrentUser().getRedeemedSavings().equals("$0.00") ||
                UserCache.getCurrentUser().getRedeemedSavings().equals("0,00 $")) {

            // The tooltip needs the button's on-screen bounds, so it is shown from the location
            // callback rather than directly.
            getBaseActivity().requestViewLocation(accountShareButton, new BaseActivity.ViewLocationCallback() {
                @Override
                public void onViewLocated(View view, Rect bounds) {
                    TooltipHelper.show(k(), view, bounds, TooltipHelper.Placement.BELOW,
                            R.string.accountShareZeroMessage, "share", Integer.MAX_VALUE);
                }
            });
        } else {
            // Analytics is sent only when a target is chosen, with that target's package name
            // recorded as the method.
            ShareHelper.getInstance().shareSavings(k(), new ShareHelper.ShareListener() {
                @Override
                public void onShareTargetSelected(String packageName) {

                    ShareEvent event = new ShareEvent();
                    event.setScreen("account");
                    event.setType("savings_total");
                    event.setMethod(packageName);
                    ScoutAnalytics.track(event);
                }
            });
        }
    }

    @OnClick(R.id.accountEditLayout)
    public void goToEditPage() {
        // Each of the three navigation handlers replaces the content of fragContainer, tagged with
        // the new fragment's class name.
        replaceFragment(new EditProfileFragment(), R.id.fragContainer, "EditProfileFragment");
    }

    @OnClick(R.id.accountPasswordLayout)
    public void goToPasswordPage() {
        replaceFragment(new ChangePasswordFragment(), R.id.fragContainer, "ChangePasswordFragment");
    }

    @OnClick(R.id.accountInStoreOffersLayout)
    public void goToInStoreOffersPage() {
        replaceFragment(new InStoreOffersFragment(), R.id.fragContainer, "InStoreOffersFragment");
    }

    @OnClick(R.id.accountLogoutLayout)
    public void logout() {
        SessionManager.logout();
    }

    @Subscribe
    public void onUserUpdated(UserUpdatedEvent event) {
        // Reads the cache instead of the event, because UserUpdatedEvent carries no user.
        bindUser(UserCache.getCurrentUser());
    }

    private void setupAppInfo() {

        // In PROD the line is hidden and gets no listener; elsewhere a tap copies its current text
        // and confirms with a toast.
        if (AppConfig.environment == ApiClient.Environment.PROD) {
            appInfoText.setVisibility(View.GONE);
        } else {
            appInfoText.setVisibility(View.VISIBLE);
            appInfoText.setText(StringFormatter.getDebugInfo());
            appInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardHelper.copyToClipboard(k(),
                            "Renrinix App Info", appInfoText.getText());
                    Toast.makeText(k(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void bindUser(User user) {
        if (user == null) {
            return;
        }

        // The in-store row and its divider show only when both BluetoothHelper.hasLeSupport() and
        // user.isNearLocationWithPromos() are true, and they toggle together so no divider is left
        // without its row.
        if (BluetoothHelper.hasLeSupport() && user.isNearLocationWithPromos()) {
            inStoreButton.setVisibility(View.VISIBLE);
            inStoreDivider.setVisibility(View.VISIBLE);
        } else {
            inStoreButton.setVisibility(View.GONE);
            inStoreDivider.setVisibility(View.GONE);
        }

        accountEmailText.setText(user.getEmail());
        accountClippedText.setText(user.getClippedSavings());
        accountMoneySavedText.setText(user.getRedeemedSavings());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is tracked on every resume, not once per creation.
        ScoutAnalytics.trackScreen("Account Screen");
    }
}

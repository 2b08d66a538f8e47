/*
 * Lists one retailer's clips, lets the user select several, and opens the scanner once they
 * proceed. newInstance puts the retailer id in the arguments. onCreateView reads it, fills a
 * ClipListAdapter from ClipCache, shows a progress dialog and asks ClipCache to fetch clips;
 * onClipsUpdated, an Otto subscriber, hides the dialog and reloads the list when a
 * RenrinixCollection event arrives. Typing in the action bar search field swaps the adapter's
 * clips for search results, and a proceed bar slides in or out as the selection count leaves or
 * returns to zero.
 */
package com.renrinix.renrinix.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.CaptureActivity;
import com.renrinix.renrinix.adapters.ClipListAdapter;
import com.renrinix.renrinix.eventbus.RenrinixCollection;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.query.ClipCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.PressedCheckoutEvent;
import com.renrinix.renrinix.scout.events.SawRedeemNowScreenEvent;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.PermissionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RedeemNowFragment extends BaseFragment {
    @Bind(R.id.checkoutList)        ListView checkoutList;
    @Bind(R.id.proceedLayout)       MaterialRippleLayout proceedLayout;

    private ClipListAdapter adapter;
    /**
     * Count from the adapter's previous callback; comparing it with the new count finds the change
     * from zero to some rows selected and back.
     */
    private int selectedCount;
    /**
     * Set from the arguments in onCreateView; getRetailerClips treats -1 as no retailer and
     * returns an empty list for it.
     */
    private int retailerId;

    public static RedeemNowFragment newInstance(Retailer retailer) {
        RedeemNowFragment frag = new RedeemNowFragment();

        Bundle args = new Bundle();
        args.putInt("retailer_id", retailer.getId());
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Redeem Now Screen");
        ScoutAnalytics.track(new SawRedeemNowScreenEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_redeem_now, container, false);
        ButterKnife.bind(this, v);
        setActionBarTitle(R.string.redeemNow);

        // The cast below relies on the action bar being a SearchActionBarView, so the type is
        // switched only when it is not one already.
        if (!(getBaseActivity().getActionBarView() instanceof SearchActionBarView)) {
            setActionBarType(BaseActivity.ActionBarType.SEARCH);
        }

        final SearchActionBarView actionBar = (SearchActionBarView) getBaseActivity().getActionBarView();
        ImageButton menuButton = actionBar.getMenuButton();
        menuButton.setImageResource(R.drawable.return_btn);
        // The menu button is repurposed as a back arrow that pops the fragment back stack through
        // m().
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedeemNowFragment.this.m().popBackStack();
            }
        });

        actionBar.getSearchField().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query restores this retailer's full clip list; any other text is passed
                // to ClipCache.searchClips for the same retailer.
                List<Clip> clips = s.length() > 0 ? ClipCache.searchClips(retailerId, s.toString()) : getRetailerClips();
                adapter.setClips(clips);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Read before the adapter is built and fetchClips is called, since both use it.
        retailerId = getArguments().getInt("retailer_id");

        adapter = new ClipListAdapter(k(), ClipCache.getClipsForRetailer(retailerId));
        adapter.setSelectionListener(new ClipListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count) {
                // Example: the first selection (count 1, selectedCount 0) slides the bar in and
                // pads the list bottom by bar height plus medium_indent, keeping the last row
                // clear of the bar. Clearing the last selection (count 0, selectedCount 1) slides
                // it out and restores plain padding. A change such as 2 to 3 does neither.
                float buttonHeight = RedeemNowFragment.this.getResources().getDimension(R.dimen.bottom_proceed_bar_height);
                float defaultPadding = RedeemNowFragment.this.getResources().getDimension(R.dimen.medium_indent);

                if (count > 0 && RedeemNowFragment.this.selectedCount == 0) {
                    AnimationManager.slideProceedBarIn(proceedLayout).start();
                    checkoutList.setPadding(0, (int) defaultPadding, 0, (int) (buttonHeight + defaultPadding));
                } else if (count == 0 && RedeemNowFragment.this.selectedCount > 0) {
                    AnimationManager.slideProceedBarOut(proceedLayout).start();
                    checkoutList.setPadding(0, (int) defaultPadding, 0, (int) defaultPadding);
                }

                // Saved only after the comparison, so the next callback is compared against this
                // count.
                RedeemNowFragment.this.selectedCount = count;
            }
        });

        checkoutList.setAdapter(adapter);
        // Hidden again in onClipsUpdated when the RenrinixCollection event arrives.
        showProgressDialog();

        ClipCache.fetchClips(retailerId);

        return v;
    }

    private List<Clip> getRetailerClips() {
        return retailerId != -1 ? ClipCache.getClipsForRetailer(retailerId) : new ArrayList<Clip>();
    }

    @OnItemClick(R.id.checkoutList)
    public void onItemClicked(int position) {
        adapter.toggleSelection(position);
    }

    @OnClick(R.id.checkoutProceedButton)
    public void onProceedClicked() {
        // The selected count is tracked at tap time, even if camera permission is then denied.
        ScoutAnalytics.track(new PressedCheckoutEvent(selectedCount));

        // Request code 15 tags this camera request; denial does nothing, so the user stays on this
        // screen.
        PermissionManager.getInstance().requestPermission(k(),
                Manifest.permission.CAMERA,
                15,
                new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        boolean tutorialFinished = Preferences.getBoolean(Preferences.PreferenceKey.SCAN_TUTORIAL_FINISHED);
                        if (tutorialFinished) {
                            Intent intent = new Intent(RedeemNowFragment.this.k(), CaptureActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The scanner gets the retailer saved under SELECTED_RETAILER, not
                            // this fragment's retailerId argument.
                            intent.putExtra("retailer_id", Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER));
                            RedeemNowFragment.this.startActivity(intent);
                        } else {
                            // Users who have not finished the scan tutorial get
                            // ScanTutorialDialogFragment after a 150 ms delay instead of the
                            // scanner.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new ScanTutorialDialogFragment().show(RedeemNowFragment.this.m(), "ScanTutorialDialog");
                                }
                            }, 150);
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });

    }

    @Subscribe
    public void onClipsUpdated(RenrinixCollection event) {
        // Any RenrinixCollection event hides the dialog and reloads this retailer's full clip
        // list, replacing search results currently shown.
        hideProgressDialog();
        List<Clip> clips = ClipCache.getClipsForRetailer(retailerId);
        adapter.setClips(clips);
    }
}

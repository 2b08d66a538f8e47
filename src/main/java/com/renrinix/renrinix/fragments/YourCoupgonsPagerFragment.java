/*
 * Shows pager pages tied to retailers under a title strip, plus a checkout bar shown only when the
 * current page has savings. onCreateView sets up the search action bar, the menu button and the
 * pager. It fills the pager from RenrinixCache and RetailerCache through refreshRetailers, then
 * requests nearby retailers. Afterwards, RetailersEvent rebuilds the pages and RenrinixIdEvent
 * adjusts per-retailer savings. checkoutVisible records whether the bar is up, so
 * updateCheckoutVisibility animates only on a change.
 */
package com.renrinix.renrinix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.MenuActivity;
import com.renrinix.renrinix.adapters.RetailerPagerAdapter;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.eventbus.RenrinixIdEvent;
import com.renrinix.renrinix.eventbus.RetailersEvent;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.views.RenrinixTitleStrip;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class YourCoupgonsPagerFragment extends BaseFragment {

    @Bind(R.id.myCoupgonsPager)
    ViewPager myCoupgonsPager;
    @Bind(R.id.myCoupgonsTitleStrip)
    RenrinixTitleStrip titleStrip;
    @Bind(R.id.myCoupgonsCheckoutLayout)
    MaterialRippleLayout checkoutLayout;
    @Bind(R.id.myCoupgonsCheckoutButton)
    Button checkoutButton;

    RetailerPagerAdapter pagerAdapter;
    /**
     * Retailer of the current page. It is set from page 0 in onCreateView and on each page change,
     * and passed to RedeemNowFragment at checkout.
     */
    Retailer selectedRetailer;
    /**
     * True while the checkout bar is on screen; updateCheckoutVisibility compares against it to
     * decide whether to slide.
     */
    private boolean checkoutVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_my_coupgons_pager, container, false);
        ButterKnife.bind(this, v);

        setActionBarType(BaseActivity.ActionBarType.SEARCH);
        setActionBarTitle(R.string.myCoupgons);

        SearchActionBarView searchView = (SearchActionBarView)getBaseActivity().getActionBarView();
        searchView.animateButtonsOut();

        ImageButton menuButton = searchView.getMenuButton();
        menuButton.setImageResource(R.drawable.menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens MenuActivity with a scale-down animation for the entering screen and none
                // for the leaving one.
                Intent intent = new Intent(k(), MenuActivity.class);
                k().startActivity(intent);
                k().overridePendingTransition(R.anim.scale_down_unfade_in, 0);
            }
        });

        pagerAdapter = new RetailerPagerAdapter(k(), n());
        myCoupgonsPager.setAdapter(pagerAdapter);

        titleStrip.setViewPager(myCoupgonsPager);
        titleStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The retailer is updated before the bar, so checkout always targets the page now
                // shown.
                selectedRetailer = pagerAdapter.getRetailer(position);
                updateCheckoutVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        refreshRetailers();

        selectedRetailer = pagerAdapter.getRetailer(0);
        titleStrip.populateTitles();
        RetailerCache.fetchNearbyRetailers();

        // A new view starts with the bar hidden, and shows it without animation when the first
        // page shown already has savings.
        checkoutVisible = false;
        if (hasClips(myCoupgonsPager.getCurrentItem())) {
            checkoutLayout.setTranslationY(0);
            checkoutLayout.setEnabled(true);
            checkoutVisible = true;
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Your Coupgons Screen");
        // This only shows the bar; a page without savings leaves the current state as it is.
        if (hasClips(myCoupgonsPager.getCurrentItem())) {
            checkoutLayout.setTranslationY(0);
            checkoutLayout.setEnabled(true);
            checkoutVisible = true;
        }
        titleStrip.populateTitles();
    }

    /**
     * Page 0 never counts, whatever its savings; page 2 with 150 cents saved does.
     */
    private boolean hasClips(int index) {
        return index != 0 && pagerAdapter.getSavingsCents(index) > 0;
    }

    private void updateCheckoutVisibility(int index) {
        boolean hasClips = hasClips(index);

        // Only changes animate. Hidden to shown slides the bar in and enables the button; shown to
        // hidden slides it out and disables it.
        if (!hasClips && checkoutVisible) {
            AnimationManager.slideProceedBarOut(checkoutLayout).start();
            checkoutButton.setEnabled(false);
        } else if (hasClips && !checkoutVisible) {
            AnimationManager.slideProceedBarIn(checkoutLayout).start();
            checkoutButton.setEnabled(true);
        }
        checkoutVisible = hasClips;
    }

    @Subscribe
    public void onRetailersLoaded(RetailersEvent event) {
        // Bus delivery only happens between onStart and onStop, per BaseFragment.
        refreshRetailers();
    }

    private void refreshRetailers() {
        List<Renrinix> activeCoupgons = RenrinixCache.getActiveCoupgons();
        // The filter iterates RetailerCache.getRetailers() directly, so that must not be null. A
        // null getActiveCoupgons() leaves the adapter's old data in place.
        List<Retailer> favorites = filterFavoriteRetailers(RetailerCache.getRetailers());

        if (activeCoupgons != null && favorites != null) {
            pagerAdapter.setData(favorites, activeCoupgons);
        }
        titleStrip.populateTitles();
    }

    @Subscribe
    public void onRenrinixClipped(RenrinixIdEvent event) {
        Renrinix renrinix = event.getRenrinix();
        // Unclipping removes every clip, clipping adds a single one.
        int savings = renrinix.getCustomerClipsCount() == 0
                ? -(renrinix.getFaceValueCents() * renrinix.getMaximumClips())
                : renrinix.getFaceValueCents();
        // Each valid retailer gets the same delta. A 50-cent renrinix with 3 maximum clips adds 50
        // when clipped and takes away 150 when its count drops to 0.
        for (int retailerId : renrinix.getValidRetailers()) {
            pagerAdapter.addSavings(retailerId, savings);
        }
        titleStrip.populateTitles();
        // The current page's savings may have crossed zero, so the bar is rechecked.
        updateCheckoutVisibility(myCoupgonsPager.getCurrentItem());
    }

    /**
     * Keeps, in source order, the retailers that are favorites and have at least one clip.
     */
    private List<Retailer> filterFavoriteRetailers(List<Retailer> source) {
        List<Retailer> filteredList = new ArrayList<>();
        for (Retailer retailer : source) {
            if (retailer.isFavorite() && retailer.getNumberOfClips() > 0)
                filteredList.add(retailer);
        }
        return filteredList;
    }

    @OnClick(R.id.myCoupgonsCheckoutButton)
    void showCheckoutFragment() {
        replaceFragment(RedeemNowFragment.newInstance(selectedRetailer), R.id.fragContainer, "RedeemNowFragment");
    }
}

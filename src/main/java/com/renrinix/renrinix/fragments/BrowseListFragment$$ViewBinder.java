/*
 * Binds the browse list fragment's views: each required view is found by id in the source, cast to
 * the type of the target's field and stored on it. Two debounced click listeners call the target's
 * retailer picker and checkout methods. unbind clears the seven view fields so the target no
 * longer holds the views, while the click listeners stay on their views.
 */
package com.renrinix.renrinix.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.SavingsCounterView;

public class BrowseListFragment$$ViewBinder<T extends BrowseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.browseList, "field 'coupgonsRecycler'");
    target.coupgonsRecycler = finder.castView(view, R.id.browseList, "field 'coupgonsRecycler'");
    view = finder.findRequiredView(source, R.id.browseListSavingsBar, "field 'savingsLayout'");
    target.savingsLayout = finder.castView(view, R.id.browseListSavingsBar, "field 'savingsLayout'");
    view = finder.findRequiredView(source, R.id.browseListRetailerName, "field 'retailerName'");
    target.retailerName = finder.castView(view, R.id.browseListRetailerName, "field 'retailerName'");
    view = finder.findRequiredView(source, R.id.browseListSavingsCounter, "field 'savingsCounter'");
    target.savingsCounter = finder.castView(view, R.id.browseListSavingsCounter, "field 'savingsCounter'");
    view = finder.findRequiredView(source, R.id.noResultsText, "field 'noResultsText'");
    target.noResultsText = finder.castView(view, R.id.noResultsText, "field 'noResultsText'");
    view = finder.findRequiredView(source, R.id.noResultsDivider, "field 'noResultsDivider'");
    // The divider field is a plain View, so the found view is stored without a cast.
    target.noResultsDivider = view;
    view = finder.findRequiredView(source, R.id.browseCheckoutLayout, "field 'redeemNowLayout'");
    target.redeemNowLayout = finder.castView(view, R.id.browseCheckoutLayout, "field 'redeemNowLayout'");
    // This layout is looked up only to attach a click listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.browseListRetailerLayout, "method 'showRetailersFragment'");
    // The debouncing listener collapses rapid repeat taps into a single call of the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRetailersFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.browseCheckoutButton, "method 'showCheckoutFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showCheckoutFragment();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.coupgonsRecycler = null;
    target.savingsLayout = null;
    target.retailerName = null;
    target.savingsCounter = null;
    target.noResultsText = null;
    target.noResultsDivider = null;
    target.redeemNowLayout = null;
  }
}

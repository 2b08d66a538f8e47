/*
 * Wires YourCoupgonsListFragment's views after inflation. bind finds each required view by id,
 * casts it to its field's type and assigns it, and sends checkout-button clicks to
 * showCheckoutFragment. unbind clears the same six fields. The quoted strings only name the field
 * or method in the error raised when a view is missing.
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

// Generated code from Butter Knife. Do not modify!
public class YourCoupgonsListFragment$$ViewBinder<T extends YourCoupgonsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain every
    // id looked up here.
    view = finder.findRequiredView(source, R.id.browseList, "field 'coupgonsRecycler'");
    target.coupgonsRecycler = finder.castView(view, R.id.browseList, "field 'coupgonsRecycler'");
    view = finder.findRequiredView(source, R.id.browseListSavingsBar, "field 'savingsLayout'");
    target.savingsLayout = finder.castView(view, R.id.browseListSavingsBar, "field 'savingsLayout'");
    view = finder.findRequiredView(source, R.id.browseListRetailerName, "field 'retailerName'");
    target.retailerName = finder.castView(view, R.id.browseListRetailerName, "field 'retailerName'");
    view = finder.findRequiredView(source, R.id.browseCheckoutLayout, "field 'checkoutLayout'");
    target.checkoutLayout = finder.castView(view, R.id.browseCheckoutLayout, "field 'checkoutLayout'");
    view = finder.findRequiredView(source, R.id.noResultsText, "field 'noResultsText'");
    target.noResultsText = finder.castView(view, R.id.noResultsText, "field 'noResultsText'");
    view = finder.findRequiredView(source, R.id.noResultsDivider, "field 'noResultsDivider'");
    // No cast needed: this field is declared as a plain View.
    target.noResultsDivider = view;
    // This button has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.browseCheckoutButton, "method 'showCheckoutFragment'");
    // DebouncingOnClickListener drops a repeat click that arrives before it re-arms, so one tap
    // opens checkout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.showCheckoutFragment();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.coupgonsRecycler = null;
    target.savingsLayout = null;
    target.retailerName = null;
    target.checkoutLayout = null;
    target.noResultsText = null;
    target.noResultsDivider = null;
  }
}

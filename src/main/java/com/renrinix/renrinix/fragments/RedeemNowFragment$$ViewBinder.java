/*
 * Connects a RedeemNowFragment to its layout. bind stores the clip list and the proceed bar on the
 * target. It forwards list row taps to onItemClicked with only the row position, and proceed
 * button taps to onProceedClicked. unbind nulls the two stored fields; the proceed button itself
 * is never kept.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;

public class RedeemNowFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.RedeemNowFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkoutList, "field 'checkoutList' and method 'onItemClicked'");
    target.checkoutList = finder.castView(view, R.id.checkoutList, "field 'checkoutList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClicked(position);
        }
      });
    view = finder.findRequiredView(source, R.id.proceedLayout, "field 'proceedLayout'");
    target.proceedLayout = finder.castView(view, R.id.proceedLayout, "field 'proceedLayout'");
    view = finder.findRequiredView(source, R.id.checkoutProceedButton, "method 'onProceedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onProceedClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.checkoutList = null;
    target.proceedLayout = null;
  }
}

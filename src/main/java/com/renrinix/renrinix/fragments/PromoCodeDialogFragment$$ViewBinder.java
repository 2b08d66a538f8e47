/*
 * Connects a PromoCodeDialogFragment to its layout. bind stores the container that will hold the
 * clip views in renrinixViewLayout. It routes the two dialog buttons to yourCoupgonsClicked and
 * returnToMenu. Each lookup passes findRequiredView a description naming the field or method tied
 * to that id.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class PromoCodeDialogFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.PromoCodeDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promoRenrinixViewLayout, "field 'renrinixViewLayout'");
    target.renrinixViewLayout = finder.castView(view, R.id.promoRenrinixViewLayout, "field 'renrinixViewLayout'");
    // The one view variable is overwritten for each id, so each listener is attached before the
    // next lookup replaces it.
    view = finder.findRequiredView(source, R.id.promoDialogYourCoupgons, "method 'yourCoupgonsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.yourCoupgonsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.promoDialogReturnToMenu, "method 'returnToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.returnToMenu();
      }
    });
  }

  /**
   * Only renrinixViewLayout has a field to clear. The buttons were never stored.
   */
  @Override public void unbind(T target) {
    target.renrinixViewLayout = null;
  }
}

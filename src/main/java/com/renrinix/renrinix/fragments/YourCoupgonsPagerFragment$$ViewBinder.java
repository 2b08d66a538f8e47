/*
 * Wires YourCoupgonsPagerFragment's four views after inflation. bind finds each required view by
 * id, casts it to its field's type and assigns it; unbind nulls the same four fields.
 */
package com.renrinix.renrinix.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.RenrinixTitleStrip;

// Generated code from Butter Knife. Do not modify!
public class YourCoupgonsPagerFragment$$ViewBinder<T extends YourCoupgonsPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myCoupgonsPager, "field 'myCoupgonsPager'");
    target.myCoupgonsPager = finder.castView(view, R.id.myCoupgonsPager, "field 'myCoupgonsPager'");
    view = finder.findRequiredView(source, R.id.myCoupgonsTitleStrip, "field 'titleStrip'");
    target.titleStrip = finder.castView(view, R.id.myCoupgonsTitleStrip, "field 'titleStrip'");
    view = finder.findRequiredView(source, R.id.myCoupgonsCheckoutLayout, "field 'checkoutLayout'");
    target.checkoutLayout = finder.castView(view, R.id.myCoupgonsCheckoutLayout, "field 'checkoutLayout'");
    // The checkout button is both a field and the click target, so one lookup serves both. Its
    // clicks reach showCheckoutFragment through a debouncing listener.
    view = finder.findRequiredView(source, R.id.myCoupgonsCheckoutButton, "field 'checkoutButton' and method 'showCheckoutFragment'");
    target.checkoutButton = finder.castView(view, R.id.myCoupgonsCheckoutButton, "field 'checkoutButton'");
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
    target.myCoupgonsPager = null;
    target.titleStrip = null;
    target.checkoutLayout = null;
    target.checkoutButton = null;
  }
}

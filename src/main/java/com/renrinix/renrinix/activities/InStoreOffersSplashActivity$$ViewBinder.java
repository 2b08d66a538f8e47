/*
 * Wires the splash screen's yes and no buttons, inStoreSplashYes and inStoreSplashNo, to
 * offersYesClicked and offersNoClicked on the target. Each uses a DebouncingOnClickListener, so
 * rapid taps give one call, and findRequiredView throws if either view is missing from the layout.
 */
package com.renrinix.renrinix.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class InStoreOffersSplashActivity$$ViewBinder<T extends InStoreOffersSplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inStoreSplashYes, "method 'offersYesClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.offersYesClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.inStoreSplashNo, "method 'offersNoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.offersNoClicked();
      }
    });
  }

  /**
   * No field of the target was bound, so unbinding has nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}

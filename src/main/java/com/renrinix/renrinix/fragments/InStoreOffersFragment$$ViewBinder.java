/*
 * Wires an InStoreOffersFragment to its inflated layout. bind looks up the no and yes views and
 * stores them in the target's offersNo and offersYes fields. It routes their clicks to
 * handleNoClick and handleYesClick. unbind clears both fields so the target no longer holds the
 * views.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class InStoreOffersFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.InStoreOffersFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inStoreOffersNo, "field 'offersNo' and method 'handleNoClick'");
    target.offersNo = finder.castView(view, R.id.inStoreOffersNo, "field 'offersNo'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs handleNoClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.handleNoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.inStoreOffersYes, "field 'offersYes' and method 'handleYesClick'");
    target.offersYes = finder.castView(view, R.id.inStoreOffersYes, "field 'offersYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.handleYesClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.offersNo = null;
    target.offersYes = null;
  }
}

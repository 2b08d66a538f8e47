/*
 * Wires BeamedClipsDialogFragment to its layout. bind finds three views by id and casts them into
 * the fragment's fields, then gives the in-store and close buttons debounced listeners that call
 * inStoreOffersClicked and onClosedPressed. unbind nulls those three fields.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class BeamedClipsDialogFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.BeamedClipsDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field being bound and appears in the error reported if the
    // id is missing.
    view = finder.findRequiredView(source, R.id.beamedClipsRenrinixLayout, "field 'renrinixViewLayout'");
    target.renrinixViewLayout = finder.castView(view, R.id.beamedClipsRenrinixLayout, "field 'renrinixViewLayout'");
    view = finder.findRequiredView(source, R.id.beamedClipsHeader, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.beamedClipsHeader, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.beamedClipsText, "field 'bodyView'");
    target.bodyView = finder.castView(view, R.id.beamedClipsText, "field 'bodyView'");
    // Both buttons are looked up only to attach listeners; no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.beamedClipsButton2, "method 'inStoreOffersClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inStoreOffersClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.beamedClipsCloseButton, "method 'onClosedPressed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClosedPressed();
      }
    });
  }

  /**
   * Only the three fields are cleared; the button listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.renrinixViewLayout = null;
    target.headerView = null;
    target.bodyView = null;
  }
}

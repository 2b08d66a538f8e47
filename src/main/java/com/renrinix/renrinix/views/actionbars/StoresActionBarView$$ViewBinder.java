/*
 * Connects a StoresActionBarView to its layout. bind looks up the title label, location button and
 * close button by id, casts each into its field, and sends clicks on the close button to close;
 * unbind nulls the three fields.
 */
package com.renrinix.renrinix.views.actionbars;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class StoresActionBarView$$ViewBinder<T extends com.renrinix.renrinix.views.actionbars.StoresActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screenTitleLabel, "field 'screenTitleLabel'");
    target.screenTitleLabel = finder.castView(view, R.id.screenTitleLabel, "field 'screenTitleLabel'");
    view = finder.findRequiredView(source, R.id.actionLocationButton, "field 'locationButton'");
    target.locationButton = finder.castView(view, R.id.actionLocationButton, "field 'locationButton'");
    view = finder.findRequiredView(source, R.id.actionCloseButton, "field 'closeButton' and method 'close'");
    target.closeButton = finder.castView(view, R.id.actionCloseButton, "field 'closeButton'");
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.screenTitleLabel = null;
    target.locationButton = null;
    target.closeButton = null;
  }
}

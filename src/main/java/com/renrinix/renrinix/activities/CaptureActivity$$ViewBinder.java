/*
 * Wires two buttons of CaptureActivity to its click methods: the view with id captureInfoButton
 * calls handleInfoClick on the target, and captureExitButton calls handleExitClick. Each goes
 * through a DebouncingOnClickListener, so a burst of taps gives one call, and findRequiredView
 * throws if either view is missing from the layout.
 */
package com.renrinix.renrinix.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class CaptureActivity$$ViewBinder<T extends CaptureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.captureInfoButton, "method 'handleInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.captureExitButton, "method 'handleExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleExitClick();
      }
    });
  }

  /**
   * No field of the target was bound, so there is nothing to clear here.
   */
  @Override public void unbind(T target) {
  }
}

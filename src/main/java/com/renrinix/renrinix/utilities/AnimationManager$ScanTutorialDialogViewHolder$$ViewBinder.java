/*
 * Binds and clears the three views of an AnimationManager.ScanTutorialDialogViewHolder, which
 * playScanTutorialAnimation fills through ButterKnife.bind.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrinix.renrinix.R;

public class AnimationManager$ScanTutorialDialogViewHolder$$ViewBinder<T extends AnimationManager.ScanTutorialDialogViewHolder> implements ViewBinder<T> {
  /**
   * Every id is required: a missing view, or one of the wrong type, stops binding with an error
   * naming the quoted field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scanTutorialPhoneLayout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.scanTutorialPhoneLayout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.scanTutorialTillImage, "field 'tillImage'");
    target.tillImage = finder.castView(view, R.id.scanTutorialTillImage, "field 'tillImage'");
    view = finder.findRequiredView(source, R.id.scanTutorialQrCode, "field 'qrCode'");
    target.qrCode = finder.castView(view, R.id.scanTutorialQrCode, "field 'qrCode'");
  }

  /**
   * Nulls all three fields; the holder must be bound again before use.
   */
  @Override public void unbind(T target) {
    target.phoneLayout = null;
    target.tillImage = null;
    target.qrCode = null;
  }
}

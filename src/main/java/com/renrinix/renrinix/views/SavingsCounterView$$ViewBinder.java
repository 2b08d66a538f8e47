/*
 * Links the single counterText field of a SavingsCounterView to savingsCounterText in its layout.
 * bind fails if that ID is missing, and unbind leaves the field null until the next bind.
 */
package com.renrinix.renrinix.views;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class SavingsCounterView$$ViewBinder<T extends com.renrinix.renrinix.views.SavingsCounterView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.savingsCounterText, "field 'counterText'");
    target.counterText = finder.castView(view, R.id.savingsCounterText, "field 'counterText'");
  }

  @Override
  public void unbind(T target) {
    target.counterText = null;
  }
}

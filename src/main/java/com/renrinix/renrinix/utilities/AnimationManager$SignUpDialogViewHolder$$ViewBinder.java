/*
 * Binds and clears the five views of an AnimationManager.SignUpDialogViewHolder.
 * playSignUpAnimation fills it through ButterKnife.bind on the dialog's root view.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrinix.renrinix.R;

public class AnimationManager$SignUpDialogViewHolder$$ViewBinder<T extends AnimationManager.SignUpDialogViewHolder> implements ViewBinder<T> {
  /**
   * Lookups run in the order written. Any missing id fails the whole bind with the quoted field
   * name, and fields assigned before it stay set.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signUpDialogCheck, "field 'checkImage'");
    target.checkImage = finder.castView(view, R.id.signUpDialogCheck, "field 'checkImage'");
    view = finder.findRequiredView(source, R.id.signUpDialogCircle, "field 'circleImage'");
    target.circleImage = finder.castView(view, R.id.signUpDialogCircle, "field 'circleImage'");
    view = finder.findRequiredView(source, R.id.signUpDialogTextHeader, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.signUpDialogTextHeader, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.signUpDialogTextSubheader, "field 'subheaderText'");
    target.subheaderText = finder.castView(view, R.id.signUpDialogTextSubheader, "field 'subheaderText'");
    view = finder.findRequiredView(source, R.id.signUpDialogPulse, "field 'pulseView'");
    // No castView for pulseView, because its field is a plain View.
    target.pulseView = view;
  }

  /**
   * Clears every reference, pulseView included.
   */
  @Override public void unbind(T target) {
    target.checkImage = null;
    target.circleImage = null;
    target.headerText = null;
    target.subheaderText = null;
    target.pulseView = null;
  }
}

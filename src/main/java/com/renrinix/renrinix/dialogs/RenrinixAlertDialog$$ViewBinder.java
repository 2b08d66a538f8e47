/*
 * Binds RenrinixAlertDialog's five view fields to the views with the matching ids in the given
 * source and clears them again on unbind. Each id must be present; the description string names
 * the field in the error Butter Knife raises when a view is missing.
 */
package com.renrinix.renrinix.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class RenrinixAlertDialog$$ViewBinder<T extends RenrinixAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogTitle, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.dialogTitle, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.dialogMessage, "field 'messageText'");
    target.messageText = finder.castView(view, R.id.dialogMessage, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.dialogPositiveButton, "field 'positiveButton'");
    target.positiveButton = finder.castView(view, R.id.dialogPositiveButton, "field 'positiveButton'");
    view = finder.findRequiredView(source, R.id.dialogNegativeButton, "field 'negativeButton'");
    target.negativeButton = finder.castView(view, R.id.dialogNegativeButton, "field 'negativeButton'");
    view = finder.findRequiredView(source, R.id.dialogButtonDivider, "field 'buttonDivider'");
    // Stored without castView because the field is a plain View.
    target.buttonDivider = view;
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.messageText = null;
    target.positiveButton = null;
    target.negativeButton = null;
    target.buttonDivider = null;
  }
}

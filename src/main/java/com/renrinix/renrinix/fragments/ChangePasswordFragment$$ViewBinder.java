/*
 * Binds the change password form: three text fields and the submit button are found by id, cast
 * and stored on the target. A debounced click on the button calls the target's submit method.
 * unbind nulls all four fields.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.changePassCurrentField, "field 'currentPassField'");
    target.currentPassField = finder.castView(view, R.id.changePassCurrentField, "field 'currentPassField'");
    view = finder.findRequiredView(source, R.id.changePassNewField, "field 'newPassField'");
    target.newPassField = finder.castView(view, R.id.changePassNewField, "field 'newPassField'");
    view = finder.findRequiredView(source, R.id.changePassConfirmField, "field 'confirmNewPassField'");
    target.confirmNewPassField = finder.castView(view, R.id.changePassConfirmField, "field 'confirmNewPassField'");
    // One lookup serves both the button field and its click method, so the description names both.
    view = finder.findRequiredView(source, R.id.changePassSubmitButton, "field 'submitButton' and method 'handleFormSubmit'");
    target.submitButton = finder.castView(view, R.id.changePassSubmitButton, "field 'submitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleFormSubmit();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.currentPassField = null;
    target.newPassField = null;
    target.confirmNewPassField = null;
    target.submitButton = null;
  }
}

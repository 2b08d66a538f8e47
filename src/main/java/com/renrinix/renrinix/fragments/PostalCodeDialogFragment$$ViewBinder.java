/*
 * Connects a PostalCodeDialogFragment to its layout. bind stores the postal code field and the
 * submit button on the target. Only the button gets a click listener, and that listener calls
 * attemptFacebookSignup. unbind nulls both fields.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class PostalCodeDialogFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.PostalCodeDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.postalCodeDialogField, "field 'postalCodeField'");
    target.postalCodeField = finder.castView(view, R.id.postalCodeDialogField, "field 'postalCodeField'");
    view = finder.findRequiredView(source, R.id.postalCodeDialogSubmitButton, "field 'submitButton' and method 'attemptFacebookSignup'");
    target.submitButton = finder.castView(view, R.id.postalCodeDialogSubmitButton, "field 'submitButton'");
    // A DebouncingOnClickListener ignores taps in quick succession, which keeps a quick double tap
    // from starting two sign-up requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.attemptFacebookSignup();
      }
    });
  }

  @Override public void unbind(T target) {
    target.postalCodeField = null;
    target.submitButton = null;
  }
}

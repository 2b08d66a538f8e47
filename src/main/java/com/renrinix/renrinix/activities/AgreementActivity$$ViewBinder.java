/*
 * Finds the agreement text view in the given source and stores it in the activity's field, then
 * clears the field again on unbind.
 */
package com.renrinix.renrinix.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class AgreementActivity$$ViewBinder<T extends com.renrinix.renrinix.activities.AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.agreementTextView, "field 'agreementText'");
    target.agreementText = finder.castView(view, R.id.agreementTextView, "field 'agreementText'");
  }

  @Override public void unbind(T target) {
    target.agreementText = null;
  }
}

/*
 * Wires SignUpActivity's form views to its fields and handlers. bind looks up each view as a
 * required view, stores eleven of them in fields and attaches listeners that call into the target.
 * The postal code editor action, the gender, birthday, create-account, Facebook and terms clicks,
 * and the birthday focus change all call target methods. unbind clears the eleven fields but
 * leaves the listeners on the views.
 */
package com.renrinix.renrinix.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the same lookup feeds both.
    View view;
    target.emailField = finder.castView(finder.findRequiredView(source, R.id.signupEmailEdit, "field 'emailField'"), R.id.signupEmailEdit, "field 'emailField'");
    target.passwordField = finder.castView(finder.findRequiredView(source, R.id.signupPasswordEdit, "field 'passwordField'"), R.id.signupPasswordEdit, "field 'passwordField'");
    target.confirmPasswordField = finder.castView(finder.findRequiredView(source, R.id.signupConfirmEdit, "field 'confirmPasswordField'"), R.id.signupConfirmEdit, "field 'confirmPasswordField'");
    // The target's return value tells the TextView whether the editor action was consumed.
    view = finder.findRequiredView(source, R.id.signupPostalCodeEdit, "field 'postalField' and method 'goNextFromPostalCode'");
    target.postalField = finder.castView(view, R.id.signupPostalCodeEdit, "field 'postalField'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView textView,
          int actionId,
          KeyEvent event) {
          return target.goNextFromPostalCode(textView, actionId, event);
        }
      });
    view = finder.findRequiredView(source, R.id.signupGenderField, "field 'genderField' and method 'genderClicked'");
    target.genderField = finder.castView(view, R.id.signupGenderField, "field 'genderField'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not open two
    // choosers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.genderClicked();
        }
      });
    // The birthday field has two listeners. A click and gaining focus both lead to target methods
    // that open a date picker.
    view = finder.findRequiredView(source, R.id.signupBirthdayEdit, "field 'birthdayField', method 'dateFieldClicked', and method 'birthdayFieldFocused'");
    target.birthdayField = finder.castView(view, R.id.signupBirthdayEdit, "field 'birthdayField'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.dateFieldClicked();
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View focusedView,
          boolean hasFocus) {
          // Passes the focus flag on unchanged, so the target decides whether losing focus
          // matters.
          target.birthdayFieldFocused(hasFocus);
        }
      });
    // Only a field here; the activity's validator attaches its own click rule to this button.
    target.licenseCheck = finder.castView(finder.findRequiredView(source, R.id.signupLicenseCheck, "field 'licenseCheck'"), R.id.signupLicenseCheck, "field 'licenseCheck'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.signupScrollView, "field 'scrollView'"), R.id.signupScrollView, "field 'scrollView'");
    target.actionBarShadow = finder.castView(finder.findRequiredView(source, R.id.signupActionbarShadow, "field 'actionBarShadow'"), R.id.signupActionbarShadow, "field 'actionBarShadow'");
    view = finder.findRequiredView(source, R.id.createAccountButton, "field 'createAccountButton' and method 'createAccount'");
    target.createAccountButton = finder.castView(view, R.id.createAccountButton, "field 'createAccountButton'");
    // A click on the create-account button runs createAccount, which sends the sign-up request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.createAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.signupFacebookButton, "field 'facebookButton' and method 'toFacebookSignup'");
    target.facebookButton = finder.castView(view, R.id.signupFacebookButton, "field 'facebookButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.toFacebookSignup();
        }
      });
    // The terms text gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.termsIntroText, "method 'termsClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked) {
          target.termsClicked();
        }
      });
  }

  /**
   * Nulls only the fields. Listeners set in bind stay attached and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.emailField = null;
    target.passwordField = null;
    target.confirmPasswordField = null;
    target.postalField = null;
    target.genderField = null;
    target.birthdayField = null;
    target.licenseCheck = null;
    target.scrollView = null;
    target.actionBarShadow = null;
    target.createAccountButton = null;
    target.facebookButton = null;
  }
}

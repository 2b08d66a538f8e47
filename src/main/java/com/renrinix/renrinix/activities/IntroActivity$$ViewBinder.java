/*
 * Wires the intro screen's layout into an IntroActivity instance. bind looks up the Facebook,
 * sign-in, email and close views by id, stores the first three in the activity's fields and
 * attaches click listeners that call the matching navigation methods. unbind clears only those
 * three fields; the click listeners stay on the views.
 */
package com.renrinix.renrinix.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class IntroActivity$$ViewBinder<T extends IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. Each findRequiredView call fails with its description
    // string if the id is absent from the layout, so a renamed or removed view shows up when the
    // screen is bound.
    View view;
    view = finder.findRequiredView(source, R.id.introFacebookButton, "field 'facebookButton' and method 'toFacebookSignup'");
    target.facebookButton = finder.castView(view, R.id.introFacebookButton, "field 'facebookButton'");
    // The debouncing listener stops a quick double tap from starting the Facebook login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFacebookSignup();
      }
    });
    view = finder.findRequiredView(source, R.id.introSignInButton, "field 'signInButton' and method 'toLoginActivity'");
    target.signInButton = finder.castView(view, R.id.introSignInButton, "field 'signInButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.introEmailButton, "field 'emailButton' and method 'toSignupActivity'");
    target.emailButton = finder.castView(view, R.id.introEmailButton, "field 'emailButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSignupActivity();
      }
    });
    // The close button has no backing field, so it is only looked up to receive a click listener,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.introCloseButton, "method 'toBrowseActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBrowseActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.facebookButton = null;
    target.signInButton = null;
    target.emailButton = null;
  }
}

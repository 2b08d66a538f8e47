/*
 * Connects the sign-in layout to SignInFragment. Each of six required views is looked up by id and
 * cast into its field. The four buttons also get click listeners that call the fragment's login,
 * password reset, sign-up and Facebook handlers. unbind nulls all six fields so the fragment lets
 * go of its view references.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class SignInFragment$$ViewBinder<T extends SignInFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with its description string when the id is missing, so every id used
        // here must exist in the sign-in layout.
        view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'attemptLogin'");
        target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");   // The field 'loginButton' will not be null
        // DebouncingOnClickListener drops a click that follows another handled click too closely,
        // so a quick double tap does not start two logins.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.attemptLogin();
            }
            });
        // The two text fields get no listener; attemptLogin reads their text and the fragment's
        // validator watches them.
        view = finder.findRequiredView(source, R.id.loginEmailEdit, "field 'emailField'");
        target.emailField = finder.castView(view, R.id.loginEmailEdit, "field 'emailField'");   // The field 'emailField' will not be null
        view = finder.findRequiredView(source, R.id.loginPasswordEdit, "field 'passwordField'");
        target.passwordField = finder.castView(view, R.id.loginPasswordEdit, "field 'passwordField'");   // The field 'passwordField' will not be null
        // The forgot-password button both fills a field, which the fragment uses for auto-fit
        // text, and triggers goToPasswordReset.
        view = finder.findRequiredView(source, R.id.forgotPasswordButton, "field 'forgotPasswordButton' and method 'goToPasswordReset'");
        target.forgotPasswordButton = finder.castView(view, R.id.forgotPasswordButton, "field 'forgotPasswordButton'");   // The field 'forgotPasswordButton' will not be null
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.goToPasswordReset();
            }
            });
        view = finder.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'goToSignup'");
        target.signupButton = finder.castView(view, R.id.signupButton, "field 'signupButton'");   // The field 'signupButton' will not be null
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.goToSignup();
            }
            });
        view = finder.findRequiredView(source, R.id.signInFacebookButton, "field 'facebookButton' and method 'goToFacebookSignIn'");
        target.facebookButton = finder.castView(view, R.id.signInFacebookButton, "field 'facebookButton'");   // The field 'facebookButton' will not be null
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.goToFacebookSignIn();
            }
            });
    }

    /**
     * The listeners set in bind stay on the views; only the field references are cleared, and the
     * fragment must not use them until it is bound again.
     */
    @Override public void unbind(T target) {
        target.loginButton = null;
        target.emailField = null;
        target.passwordField = null;
        target.forgotPasswordButton = null;
        target.signupButton = null;
        target.facebookButton = null;
    }
}

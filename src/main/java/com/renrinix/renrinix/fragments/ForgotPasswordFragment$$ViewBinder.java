/*
 * Connects the forgot-password layout to ForgotPasswordFragment. The email field and submit button
 * are stored in fields. The submit button passes clicks to submitPasswordResetRequest, and the
 * cancel button passes clicks to cancel. unbind clears the two stored fields.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class ForgotPasswordFragment$$ViewBinder<T extends ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.forgotEmailEdit, "field 'emailField'");
        target.emailField = finder.castView(view, R.id.forgotEmailEdit, "field 'emailField'");
        view = finder.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'submitPasswordResetRequest'");
        target.submitButton = finder.castView(view, R.id.submitButton, "field 'submitButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitPasswordResetRequest();
            }
        });
        // The cancel button only gets a click handler and is not stored, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.forgotPassCancelButton, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.emailField = null;
        target.submitButton = null;
    }
}

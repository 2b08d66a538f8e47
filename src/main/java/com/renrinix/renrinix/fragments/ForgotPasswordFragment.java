/*
 * Sends a password reset request for an entered email address. The submit button is enabled only
 * while the email passes its rule. Submitting tracks a PasswordResetEvent and calls
 * ApiClient.requestPasswordReset. resetCallback then hides the progress dialog and shows an alert
 * for the outcome. The action bar's back button pops the support fragment manager's back stack.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.PasswordResetEvent;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

import java.util.Map;

public class ForgotPasswordFragment extends BaseFragment {
    @Bind(R.id.forgotEmailEdit)
    EditText emailField;
    @Bind(R.id.submitButton)
    Button submitButton;
    private FormValidator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, view);
        setActionBarTitle(R.string.loginForgotPassword);

        // Back button pops the activity's back stack
        BackActionBarView actionBarView = (BackActionBarView)getBaseActivity().getActionBarView();
        // setOnClickListener replaces any listener set earlier on the shared action bar's back
        // button.
        actionBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                k().getSupportFragmentManager().popBackStack();
            }
        });

        setupValidator();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Scout Analytics tracking
        ScoutAnalytics.trackScreen("Forgot Password Screen");
    }

    private void setupValidator() {
        validator = new FormValidator();
        validator.setListener(new FormValidator.ValidationListener() {
            @Override
            public void onValidated(FormValidator.ValidationResult result) {
                // Only the VALID state enables submit, and every other state disables it.
                if (result.state == ValidationState.VALID) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // The email field is the only field given a rule, so its result alone decides the button's
        // state.
        validator.bindTextRule(emailField, new LengthRule(5));
    }

    @OnClick(R.id.forgotPassCancelButton)
    public void cancel() {
        m().popBackStack();
    }

    @OnClick(R.id.submitButton)
    public void submitPasswordResetRequest() {
        // The progress dialog is shown before the request is sent; both paths in resetCallback
        // hide it first.
        showProgressDialog();

        String email = emailField.getText().toString();

        // Scout Analytics tracking
        ScoutAnalytics.track(new PasswordResetEvent(email));

        ApiClient.getInstance().requestPasswordReset(email, resetCallback);
    }

    private ApiClient.Callback<Map> resetCallback = new ApiClient.Callback<Map>() {
        @Override
        public void onSuccess(Map body) {
            hideProgressDialog();
            // An empty string from extractErrorMessages means the body carried no error messages,
            // and that is the only case treated as success. Any messages are shown under the oops
            // title instead.
            String errorMsg = StringFormatter.extractErrorMessages(body, false);
            if (errorMsg.equals("")) {
                showAlertDialog(R.string.generalSuccess, R.string.forgotPasswordSuccessMessage,
                        new RenrinixAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialog, View view) {
                                dialog.dismiss();
                                // The screen is left only after the user taps the success alert's
                                // button.
                                m().popBackStack();
                            }
                        });
            } else {
                showAlertDialog(R.string.generalOops, errorMsg);
            }
        }

        @Override
        public void onError(VolleyError error, Map body) {
            hideProgressDialog();
            // The headline comes from the Volley error and the details from the response body.
            // Both are passed to a single alert.
            String message = StringFormatter.getErrorMessage(error);
            String details = StringFormatter.extractErrorMessages(body, false);

            // Display error
            showAlertDialog(message, details);
        }
    };
}

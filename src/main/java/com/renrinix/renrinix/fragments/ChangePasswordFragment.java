/*
 * Lets the user change their password through a form of three text fields. A FormValidator reports
 * each result to a listener, which enables the submit button only while the state is VALID. A
 * click on the button shows a progress dialog and hands the three field values to UserCache with
 * passwordCallback. That callback hides the dialog, then shows either an error alert or a success
 * alert whose button leaves the screen.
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
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.FieldMatchRule;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;

import java.util.Map;

/**
 * Allows a user to change their password.
 */
public class ChangePasswordFragment extends BaseFragment {
    @Bind(R.id.changePassCurrentField) EditText currentPassField;
    @Bind(R.id.changePassNewField)     EditText newPassField;
    @Bind(R.id.changePassConfirmField) EditText confirmNewPassField;
    @Bind(R.id.changePassSubmitButton) Button submitButton;

    /**
     * Created in onCreateView, so it is null until the view has been made.
     */
    private FormValidator validator;

    /**
     * Both paths call hideProgressDialog to pair with showProgressDialog in handleFormSubmit.
     */
    private ApiClient.Callback<User> passwordCallback = new ApiClient.Callback<User>() {
        // A response that arrives here can still carry errors reported by the API, so those are
        // checked before success is shown.
        @Override
        public void onSuccess(User response) {
            hideProgressDialog();
            // Check for errors reported by the API
            if (response.getErrors() != null && response.getErrors().size() > 0) {
                String message = StringFormatter.extractErrorMessages(response.getErrors(), true);
                showAlertDialog(R.string.generalOops, message);
            } else {
                showAlertDialog(R.string.generalSuccess, R.string.myAccountChangePassSuccess,
                        new RenrinixAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View clickedView) {
                        dialogFragment.dismiss();
                        // After the dialog closes, popping the back stack returns to the screen
                        // that opened this fragment.
                        getFragmentManager().popBackStack();
                    }
                });
            }
        }

        @Override
        public void onError(VolleyError error, Map responseContent) {
            // The alert title is derived from the VolleyError, and the body is built from the
            // error response's content map.
            hideProgressDialog();
            String title = StringFormatter.getErrorMessage(error);
            String body = StringFormatter.extractErrorMessages(responseContent, true);
            showAlertDialog(title, body);
        }
    };

    /**
     * Every state other than VALID disables the button, so submit can only be pressed while all
     * bound rules pass.
     */
    private FormValidator.ValidationListener validationListener = new FormValidator.ValidationListener() {
        @Override
        public void onValidated(FormValidator.ValidationResult result) {
            if (result.state == ValidationState.VALID) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        ButterKnife.bind(this, view);

        setActionBarType(BaseActivity.ActionBarType.BACK);
        setActionBarTitle(R.string.myAccountChangePassword);

        // Set up validation
        validator = new FormValidator();
        // The listener is set before validate runs, so the first result already reaches the
        // button.
        validator.setListener(validationListener);
        // Each field gets a LengthRule(6). The confirm field also gets a FieldMatchRule against
        // the new password field, so it carries two rules.
        validator.bindTextRule(currentPassField, new LengthRule(6));
        validator.bindTextRule(newPassField, new LengthRule(6));
        validator.bindTextRule(confirmNewPassField, new LengthRule(6));
        validator.bindTextRule(confirmNewPassField, new FieldMatchRule(newPassField));
        // This runs once before any typing, so the button's starting enabled state comes from the
        // listener.
        validator.validate();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Change Password Screen");
    }

    @OnClick(R.id.changePassSubmitButton)
    void handleFormSubmit() {
        // The dialog stays up until one of passwordCallback's two paths hides it.
        showProgressDialog();

        // The confirm value is sent as typed, alongside the current and new passwords; no check is
        // repeated here beyond the button having been enabled.
        UserCache.changePassword(currentPassField.getText().toString(), newPassField.getText().toString(),
                confirmNewPassField.getText().toString(), passwordCallback);
    }
}

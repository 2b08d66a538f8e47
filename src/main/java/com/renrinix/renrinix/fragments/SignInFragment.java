/*
 * Runs the email sign-in screen. The view is bound, a stored default email is filled in, and a
 * validator enables the login button only while it reports a valid state. attemptLogin shows a
 * progress dialog and passes the entered credentials to SessionManager with loginCallback, which
 * hides the dialog and then either shows an alert or moves on to the tutorial. The other buttons
 * lead to password reset, sign-up or Facebook login, and activity results are passed on to the
 * Facebook helper.
 */
package com.renrinix.renrinix.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrinix.renrinix.activities.IntroActivity;
import com.renrinix.renrinix.activities.SignUpActivity;
import com.renrinix.renrinix.activities.TutorialActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.LoginEvent;
import com.renrinix.renrinix.utilities.FacebookLoginHelper;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

import java.util.Map;

public class SignInFragment extends BaseFragment {

    @Bind (R.id.loginButton) Button loginButton;
    @Bind (R.id.loginEmailEdit) EditText emailField;
    @Bind(R.id.loginPasswordEdit) EditText passwordField;
    @Bind (R.id.forgotPasswordButton) Button forgotPasswordButton;
    @Bind (R.id.signupButton) Button signupButton;
    @Bind (R.id.signInFacebookButton) Button facebookButton;

    /**
     * One callback serves every login attempt; it is created with the fragment, so responses act
     * on this instance and its dialogs.
     */
    private ApiClient.Callback<Map> loginCallback = new ApiClient.Callback<Map>() {
        @Override
        public void onSuccess(Map dataMap) {
            // Undoes the showProgressDialog from attemptLogin on both paths, before any dialog or
            // navigation.
            hideProgressDialog();
            // A success response can still carry error messages. A non-empty extracted string is
            // shown as an alert, and the user stays on this screen.
            String messageString = StringFormatter.extractErrorMessages(dataMap,
                    false);
            if (messageString.length() > 0) {
                showAlertDialog(R.string.generalOops, messageString);
            } else {
                ScoutAnalytics.track(new LoginEvent("Email"));
                // Clears the stack up to TutorialActivity, then finishes the host activity so the
                // sign-in screen is gone from the stack.
                startActivityClearTop(TutorialActivity.class);
                getActivity().finish();
            }
        }

        @Override
        public void onError(VolleyError error, Map errorData) {
            hideProgressDialog();
            // The title comes from the Volley error and the body from the server's error data, so
            // both network and server failures reach the user.
            String errorTitle = StringFormatter.getErrorMessage(error);
            String messageString = StringFormatter.extractErrorMessages(errorData, false);
            showAlertDialog(errorTitle, messageString);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, view);
        setActionBarTitle(R.string.generalSignIn);
        me.grantland.widget.AutofitHelper.create(forgotPasswordButton);
        me.grantland.widget.AutofitHelper.create(signupButton);
        me.grantland.widget.AutofitHelper.create(facebookButton);

        // The cast assumes the host activity is currently showing a BackActionBarView; its back
        // button is set to clear the stack up to IntroActivity.
        BackActionBarView actionBarView = (BackActionBarView) getBaseActivity().getActionBarView();
        actionBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityClearTop(IntroActivity.class);
            }
        });
        setupValidation();
        String defaultEmail = Preferences.getString(PreferenceKey.DEFAULT_EMAIL);
        if (defaultEmail != null) {
            emailField.setText(defaultEmail);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Login Screen");
    }

    private void setupValidation() {
        FormValidator validator = new FormValidator();
        // Email is checked with LengthRule(5) and password with LengthRule(6); any result state
        // other than VALID keeps the login button disabled.
        validator.bindTextRule(emailField, new LengthRule(5));
        validator.bindTextRule(passwordField, new LengthRule(6));

        validator.setListener(new FormValidator.ValidationListener() {
            @Override
            public void onValidated(FormValidator.ValidationResult result) {
                if (result.state == ValidationState.VALID) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.loginButton)
    void attemptLogin(){
        showProgressDialog();
        // The progress dialog stays until loginCallback hides it on success or error. The fields
        // are read exactly as typed, with no trimming.
        SessionManager.login(emailField.getText().toString(), passwordField.getText().toString(),
                loginCallback);
    }

    @OnClick(R.id.forgotPasswordButton)
    void goToPasswordReset(){
        replaceFragment(new ForgotPasswordFragment(), R.id.fragContainer, "ForgotPasswordFragment");
    }

    @OnClick(R.id.signupButton)
    void goToSignup(){
        startActivityClearTop(SignUpActivity.class);
    }

    @OnClick(R.id.signInFacebookButton)
    void goToFacebookSignIn(){
        // The login runs on the base activity, not on the fragment.
        FacebookLoginHelper.getInstance().login(getBaseActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result that reaches this fragment goes to FacebookLoginHelper as well as
        // to the superclass.
        FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}

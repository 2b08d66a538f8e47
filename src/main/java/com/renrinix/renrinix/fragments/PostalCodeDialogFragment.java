/*
 * Collects a postal code to finish a Facebook sign-up. The caller hands over the Facebook profile
 * map through setFacebookMap before the view is created, and onCreateView turns that map into a
 * User. A validator then keeps the submit button enabled only while the field satisfies
 * LengthRule(6, 7). Submitting sends the user and the Facebook access token to the API: on success
 * it stores session tokens, closes this dialog and shows SignUpSuccessFragment, and otherwise it
 * shows the returned error messages.
 */
package com.renrinix.renrinix.fragments;

import android.app.Dialog;
import android.content.Context;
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
import com.renrinix.renrinix.exceptions.ServiceException;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.SignupEvent;
import com.renrinix.renrinix.utilities.FacebookLoginHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PostalCodeDialogFragment extends FullScreenDialogFragment {
    @Bind(R.id.postalCodeDialogField)
    EditText postalCodeField;

    @Bind(R.id.postalCodeDialogSubmitButton)
    Button submitButton;

    /**
     * Raw Facebook profile map; it must be set before onCreateView, because
     * populateUserFromFacebookMap reads it there, and each value is read with toString.
     */
    private Map facebookMap;
    /**
     * Rebuilt each time the view is created; attemptFacebookSignup adds the postal code and sends
     * it.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With cancel turned off, the back button cannot close the dialog, so it closes only when
        // the code calls dismiss.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_postal_code_dialog, null);
        ButterKnife.bind(this, v);
        // Runs before the validator is set up; with a null map it logs the problem and shows an
        // alert whose button dismisses this dialog.
        populateUserFromFacebookMap();

        FormValidator validator = new FormValidator();
        validator.setListener(new FormValidator.ValidationListener() {
            @Override
            public void onValidated(FormValidator.ValidationResult result) {
                if (result.state == ValidationState.VALID) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        validator.bindTextRule(postalCodeField, new LengthRule(6, 7));
        // Validating once straight away sets the button's starting state, so submit stays disabled
        // until the text passes the rule.
        validator.validate();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Sign Up Postal Code Screen");
    }

    @OnClick(R.id.postalCodeDialogSubmitButton)
    public void attemptFacebookSignup() {
        ((BaseActivity) k()).showProgressDialog();
        // The postal code is copied into the user only at submit time; the other user fields were
        // filled in populateUserFromFacebookMap.
        user.setPostalCode(postalCodeField.getText().toString());

        // The token is read from FacebookLoginHelper at submit time, so its access token must be
        // non-null when the button is tapped.
        ApiClient.getInstance().facebookSignUp(this.user, FacebookLoginHelper.getInstance().getAccessToken().getToken(), new ApiClient.Callback<Map>() {
            @Override
            public void onSuccess(Map response) {
                ((BaseActivity) PostalCodeDialogFragment.this.k()).hideProgressDialog();
                // A success response can still carry error messages; if any are found the alert is
                // shown and the dialog stays open for another try.
                String errorMessage = StringFormatter.extractErrorMessages(response, false);
                if (errorMessage.length() > 0) {
                    ((BaseActivity) PostalCodeDialogFragment.this.k()).showAlert(R.string.generalOops, errorMessage);
                } else {
                    // On a clean response the tokens are saved from the response, the dialog
                    // closes, SHOULD_ALIAS is set true and a Facebook signup event is tracked, all
                    // before the success dialog is shown through m().
                    SessionManager.storeTokens("", response);
                    PostalCodeDialogFragment.this.dismiss();

                    Preferences.putBoolean(Preferences.PreferenceKey.SHOULD_ALIAS, true);
                    ScoutAnalytics.track(new SignupEvent("Facebook"));

                    new SignUpSuccessFragment().show(PostalCodeDialogFragment.this.m(), "SignUpDialog");
                }
            }

            @Override
            public void onError(VolleyError error, Map response) {
                // The alert header comes from the VolleyError and its body from the response map's
                // messages; the dialog stays open so the user can resubmit.
                PostalCodeDialogFragment.this.hideProgressDialog();
                String errorHeader = StringFormatter.getErrorMessage(error);
                String errorMessage = StringFormatter.extractErrorMessages(response, false);
                PostalCodeDialogFragment.this.getBaseActivity().showAlert(errorHeader, errorMessage);
            }
        });
    }

    public void setFacebookMap(Map facebookMap) {
        this.facebookMap = facebookMap;
    }

    /**
     * Maps profile keys onto a new User with defaults: a missing email becomes an empty string,
     * and gender stays "undisclosed" unless the value is male or female in any letter case. A
     * missing or unparseable birthday becomes 1778-01-01, and a missing id leaves the Facebook id
     * unset.
     */
    private void populateUserFromFacebookMap() {
        user = new User();

        if (facebookMap == null) {
            timber.log.Timber.e(new ServiceException("facebookMap is null in PostalCodeDialogFragment"));
            final Context context = getContext();
            ((BaseActivity) k()).showAlert(context.getString(R.string.generalOops),
                    context.getString(R.string.facebookConnectionError),
                    new RenrinixAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View clickedView) {
                            PostalCodeDialogFragment.this.dismiss();
                        }
                    });
        } else {
            if (facebookMap.containsKey("email")) {
                user.setEmail(facebookMap.get("email").toString());
            } else {
                user.setEmail("");
            }

            user.setGender("undisclosed");
            if (facebookMap.containsKey("gender")) {
                String gender = facebookMap.get("gender").toString();
                // Example: "Male" is stored as "male", while any other value such as "custom"
                // leaves "undisclosed".
                if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("female")) {
                    user.setGender(gender.toLowerCase());
                }
            }

            if (facebookMap.containsKey("birthday")) {
                String dob = facebookMap.get("birthday").toString();
                // Converts between these two patterns, so "03/15/1990" is parsed and stored as
                // "1990-03-15".
                DateFormat fbFormat = new SimpleDateFormat("MM/dd/yyyy");
                DateFormat coupFormat = new SimpleDateFormat("yyyy-MM-dd");

                // A birthday without a year (MM/dd) gets the placeholder year 1778
                // so that it matches the expected date format.
                if (dob.length() == 5) {
                    dob = dob.concat("/1778");
                    timber.log.Timber.w(new ServiceException("1778 was concatenated onto a month and day of birth"));
                }

                try {
                    // SimpleDateFormat is lenient by default, so an out-of-range value such as
                    // "13/01/1990" rolls over to 1991-01-01 instead of throwing; only text that
                    // does not fit the pattern reaches the catch.
                    Date date = fbFormat.parse(dob);
                    user.setDateOfBirth(coupFormat.format(date));
                } catch (ParseException pe) {
                    timber.log.Timber.w(pe, StringFormatter.getStackTrace(pe));
                    user.setDateOfBirth("1778-01-01");
                }
            } else {
                user.setDateOfBirth("1778-01-01");
            }

            if (facebookMap.containsKey("id")) {
                user.setFacebookId(facebookMap.get("id").toString());
            }
        }
    }
}

/*
 * Collects an email sign-up and sends it to the server. onCreate binds the views, points the
 * action bar's back button at IntroActivity, ties the header shadow to scrolling and sets up a
 * validator that enables the create button only while the form is valid. createAccount builds a
 * User from the fields and passes it to SessionManager.signUp. signUpCallback shows server errors
 * or, on success, sets the alias flag, logs a signup event and shows the success dialog. The
 * birthday and gender fields are filled through a date picker and a chooser dialog. The Facebook
 * button hands off to FacebookLoginHelper, which also receives this activity's results.
 */
package com.renrinix.renrinix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.AppInfo;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.dialogs.DatePickerFragment;
import com.renrinix.renrinix.fragments.SignUpSuccessFragment;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.SignupEvent;
import com.renrinix.renrinix.utilities.FacebookLoginHelper;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.FieldMatchRule;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.utilities.validation.rules.PatternRule;
import com.renrinix.renrinix.utilities.validation.rules.SelectedRule;
import com.renrinix.renrinix.views.actionbars.BackActionBarView;

import java.util.Map;

import me.grantland.widget.AutofitHelper;

public class SignUpActivity extends BaseActivity {
	@Bind(R.id.signupEmailEdit) EditText emailField;
	@Bind(R.id.signupPasswordEdit) EditText passwordField;
	@Bind(R.id.signupConfirmEdit) EditText confirmPasswordField;
	@Bind(R.id.signupPostalCodeEdit) EditText postalField;
	@Bind(R.id.signupGenderField) TextView genderField;
	@Bind(R.id.signupBirthdayEdit) EditText birthdayField;
	@Bind(R.id.signupLicenseCheck) ImageButton licenseCheck;
	@Bind(R.id.signupScrollView) ScrollView scrollView;
	@Bind(R.id.signupActionbarShadow) ImageView actionBarShadow;
	@Bind(R.id.createAccountButton) Button createAccountButton;
	@Bind(R.id.signupFacebookButton) Button facebookButton;

	private FormValidator validator;

	private String lastEmail;

	/**
	 * Both paths first hide the progress dialog that createAccount showed.
	 */
	ApiClient.Callback<Map> signUpCallback = new ApiClient.Callback<Map>() {
		@Override public void onSuccess(Map data) {
			hideProgressDialog();

			String errors = StringFormatter.extractErrorMessages(data, false);
			// A successful response can still carry field errors; any extracted text counts as a
			// rejection, and the success steps are skipped.
			if (errors.length() > 0) {
				// Server validation failures
				showAlert(R.string.generalOops, errors);
			} else {
				Preferences.putBoolean(Preferences.PreferenceKey.SHOULD_ALIAS, true);
				ScoutAnalytics.track(new SignupEvent("Email"));

				SignUpSuccessFragment dialog = new SignUpSuccessFragment();
				dialog.show(getSupportFragmentManager(), "Dialog");
			}
		}

		@Override public void onError(VolleyError error, Map failedResponse) {
			hideProgressDialog();

			String errorMessage = StringFormatter.getErrorMessage(error);
			// The transport error's message and any error text in the response body are shown
			// together in one alert.
			String errors = StringFormatter.extractErrorMessages(failedResponse, false);

			showAlert(errorMessage, errors);
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// setup view
		setContentView(R.layout.activity_signup);
		// Must run before setupValidation and the listeners, which all use the bound fields.
		ButterKnife.bind(this);
		setActionBarType(ActionBarType.BACK);
		setActionBarTitle(R.string.generalSignUp);

		// shrink the facebook button text to fit
		AutofitHelper.create(facebookButton);

		BackActionBarView bar = (BackActionBarView) getActionBarView();
		bar.setBlue(true);
		// The bar's back button is rewired to start IntroActivity with clear-top; this activity
		// does not call finish itself.
		bar.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                startActivityClearTop(IntroActivity.class);
            }
		});

		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// At the very top the shadow is hidden, and any scroll offset shows it.
						// INVISIBLE keeps its layout space, so content doesn't shift.
						if (scrollView.getScrollY() == 0) {
							actionBarShadow.setVisibility(View.INVISIBLE);
						} else {
							actionBarShadow.setVisibility(View.VISIBLE);
						}
					}
				});

		setupValidation();
	}

	private void setupValidation() {
		validator = new FormValidator();
		// Enables the create button only for VALID; every other state disables it.
		validator.setListener(new FormValidator.ValidationListener() {
			@Override public void onValidated(FormValidator.ValidationResult result) {
				if (result.state == ValidationState.VALID) {
					createAccountButton.setEnabled(true);
				} else {
					createAccountButton.setEnabled(false);
				}
			}
		});

		validator.bindTextRule(
				emailField,
				new LengthRule(5));

		validator.bindTextRule(
				passwordField,
				new LengthRule(6));

		// The date callbacks write month, day and year through a format resource, so that resource
		// must produce this shape (e.g. 03/07/1990) for the form to validate.
		validator.bindTextRule(
				birthdayField,
				new PatternRule("\\d\\d/\\d\\d/\\d\\d\\d\\d"));

		validator.bindTextRule(
				postalField,
				new LengthRule(6));

		// The confirmation field has two rules bound, this match rule and a length rule below.
		validator.bindTextRule(
				confirmPasswordField,
				new FieldMatchRule(passwordField));

		validator.bindTextRule(
				confirmPasswordField,
				new LengthRule(6));

		// Gender text is set only by the chooser in genderClicked, so this rule is met by picking
		// an entry.
		validator.bindTextRule(
				genderField,
				new LengthRule(1));

		// The license box is an image button, so it is checked with a click rule instead of a text
		// rule.
		validator.bindClickRule(
				licenseCheck,
				new SelectedRule());
	}

	@OnClick(R.id.createAccountButton)
	void createAccount() {
		// Shown before the request; signUpCallback hides it on success or error.
		showProgressDialog();

		User user = buildUserFromForm();
		// Records the email of the latest submission.
		lastEmail = user.getEmail();

		SessionManager.signUp(user, signUpCallback);
	}

	/**
	 * Form events
	 */

	@OnClick(R.id.signupBirthdayEdit)
	void dateFieldClicked() {
		DatePickerFragment datePicker = DatePickerFragment.newInstance(
				birthdayField.getText().toString());
		datePicker.setDateSetListener(new DatePickerFragment.DateSetListener() {
			@Override
			public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String format = StringFormatter.getString(R.string.signUpDateOfBirthFormat);
				// DatePicker months start at 0, hence the +1: picking March gives monthOfYear 2,
				// written as 3.
				birthdayField.setText(String.format(format,
						monthOfYear + 1, dayOfMonth, year));
				// Moving focus to postal code also takes it off the birthday field, so focusing
				// birthday again can reopen the picker.
				postalField.requestFocus();
			}
		});

		datePicker.show(getSupportFragmentManager(), "datePicker");
	}

	@OnClick(R.id.signupGenderField)
	void genderClicked() {
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this, R.layout.item_gender_spinner_dropdown);
		// Entries are shown in this order, and `which` indexes back into the adapter to fetch the
		// label text.
		adapter.add(getString(R.string.generalFemale));
		adapter.add(getString(R.string.generalMale));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				genderField.setText(adapter.getItem(which));
			}
		});
		android.app.Dialog dialog = builder.create();
		dialog.show();
	}

	@OnEditorAction(value = R.id.signupPostalCodeEdit)
	boolean goNextFromPostalCode(TextView view, int actionId, KeyEvent event) {
		// Accepts the Next, Done and Go IME actions or a hardware Enter. event is null for many
		// IME actions, hence the null check.
		if (actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			genderField.requestFocus();
			genderClicked();
			// Returning true consumes the action, so the keyboard does not move focus on its own.
			return true;
		}

		return false;
	}

	@OnFocusChange(value = R.id.signupBirthdayEdit)
	void birthdayFieldFocused(boolean focused) {
		// Only gaining focus opens the picker; losing focus does nothing. The picker matches
		// dateFieldClicked's.
		if (focused) {
			DatePickerFragment datePicker = DatePickerFragment.newInstance(
					birthdayField.getText().toString());
			datePicker.setDateSetListener(new DatePickerFragment.DateSetListener() {
				@Override
				public void onDateSelected(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					String format = StringFormatter.getString(R.string.signUpDateOfBirthFormat);
					birthdayField.setText(String.format(
							format, monthOfYear + 1, dayOfMonth, year));
					postalField.requestFocus();
				}
			});

			datePicker.show(getSupportFragmentManager(), "datePicker");
		}
	}

	@OnClick(R.id.termsIntroText)
	void termsClicked() {
		startActivity(new Intent(this, AgreementActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the login started by toFacebookSignup receive its result.
		FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Facebook
	 */

	@OnClick(R.id.signupFacebookButton)
	void toFacebookSignup() {
		FacebookLoginHelper.getInstance().login(this);
	}

	private User buildUserFromForm() {
		User user = new User();

		user.setEmail(emailField.getText().toString());
		// The password goes in through setTempPassword, and the confirmation is sent alongside it.
		user.setTempPassword(passwordField.getText().toString());
		user.setPasswordConfirmation(confirmPasswordField.getText().toString());
		user.setPostalCode(postalField.getText().toString());
		user.setFormattedDateOfBirth(birthdayField.getText().toString());

		// The English and French labels are accepted: "Femme" becomes GENDERS[0] and "Homme"
		// becomes GENDERS[1]. Equality checks keep "female" from matching "male", and any other
		// text sends an empty gender.
		String gender = genderField.getText().toString().toLowerCase();
		String genderFinal = "";
		if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("femme")) {
			genderFinal = AppInfo.GENDERS[0];
		} else 	if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("homme")) {
			genderFinal = AppInfo.GENDERS[1];
		}

		user.setGender(genderFinal);

		return user;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logged on every resume, not just on first display.
		ScoutAnalytics.trackScreen("Sign Up Screen");
	}
}

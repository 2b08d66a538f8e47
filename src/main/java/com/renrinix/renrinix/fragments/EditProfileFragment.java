/*
 * Shows the signed-in user's email, birthday, postal code and gender for editing, and saves
 * changes back through UserCache. onCreateView takes the cached user and requests a refresh. It
 * then attaches validation rules that enable the save button only while the form is valid, and
 * fills the fields. onUserUpdated refills the fields whenever a UserUpdatedEvent arrives. Birthday
 * and gender are picked from dialogs, and the postal code's keyboard action jumps to the gender
 * chooser. submitForm copies the fields into the user and sends the update, and saveCallback
 * reports the outcome in an alert.
 */
package com.renrinix.renrinix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.AppInfo;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.dialogs.RenrinixAlertDialog;
import com.renrinix.renrinix.dialogs.DatePickerFragment;
import com.renrinix.renrinix.eventbus.UserUpdatedEvent;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.utilities.validation.rules.PatternRule;
import com.renrinix.renrinix.views.ValidatedTextView;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class EditProfileFragment extends BaseFragment
{
    @Bind(R.id.editEmailEdit)
    EditText emailField;

    @Bind(R.id.editBirthdayText)
    EditText birthdayField;

    @Bind(R.id.editPostalCodeEdit)
    EditText postalCodeField;

    @Bind(R.id.editGenderField)
    ValidatedTextView genderField;

    @Bind(R.id.editSaveButton)
    Button submitButton;

    /**
     * The user being edited, or null while UserCache has none; in that case populateFields does
     * nothing and submitForm saves nothing.
     */
    private User user;

    /**
     * Values read from the form by submitForm. gender keeps its previous value, null at first,
     * when the displayed label matches no known word.
     */
    private String email, postalCode, birthday, gender;

    private FormValidator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        ButterKnife.bind(this, view);
        user = UserCache.getCurrentUser();
        UserCache.fetchCurrentUser();
        setActionBarType(BaseActivity.ActionBarType.BACK);
        setActionBarTitle(R.string.myAccountEditProfile);
        setupValidators();
        populateFields();
        return view;
    }

    private void setupValidators()
    {
        validator = new FormValidator();
        validator.bindTextRule(postalCodeField, new LengthRule(6, 7));
        // The birthday rule asks for two digits, a slash, two digits, a slash and four digits. The
        // date picker callbacks pass month, day and year to the template in that order.
        validator.bindTextRule(birthdayField, new PatternRule("\\d\\d/\\d\\d/\\d\\d\\d\\d"));
        validator.bindTextRule(emailField, new LengthRule(5));
        validator.bindTextRule(genderField, new LengthRule(1));

        validator.setListener(new FormValidator.ValidationListener()
        {
            @Override
            public void onValidated(FormValidator.ValidationResult result)
            {
                // Only the VALID state enables saving and every other state disables it, so the
                // button follows the latest validation result.
                if (result.state == ValidationState.VALID)
                {
                    submitButton.setEnabled(true);
                } else
                {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Scout Analytics tracking
        ScoutAnalytics.trackScreen("Edit Profile Screen");
    }

    @OnFocusChange(R.id.editBirthdayText)
    void onBirthdayFocusChanged(boolean hasFocus)
    {
        // Only gaining focus opens the picker; losing focus does nothing.
        if (hasFocus)
        {
            DatePickerFragment dialog = DatePickerFragment.newInstance(birthdayField.getText().toString());
            dialog.setDateSetListener(new DatePickerFragment.DateSetListener()
            {
                @Override
                public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    String dateTemplate = StringFormatter.getString(R.string.signUpDateOfBirthFormat);
                    // DatePicker months are zero-based, so 1 is added. Picking 5 March 1990 calls
                    // back with year 1990, monthOfYear 2 and dayOfMonth 5, and the template
                    // receives 3, 5, 1990.
                    birthdayField.setText(String.format(dateTemplate, monthOfYear + 1, dayOfMonth, year));
                }
            });
            dialog.show(m(), "datePicker");
        }
    }

    @OnClick(R.id.editBirthdayText)
    void onBirthdayClicked()
    {
        // Runs the same picker flow as onBirthdayFocusChanged, but on a click.
        DatePickerFragment dialog = DatePickerFragment.newInstance(birthdayField.getText().toString());
        dialog.setDateSetListener(new DatePickerFragment.DateSetListener()
        {
            @Override
            public void onDateSelected(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                String dateTemplate = StringFormatter.getString(R.string.signUpDateOfBirthFormat);
                birthdayField.setText(String.format(dateTemplate, monthOfYear + 1, dayOfMonth, year));
            }
        });
        dialog.show(m(), "datePicker");
    }

    @OnEditorAction(R.id.editPostalCodeEdit)
    boolean goNextFromPostalCode(TextView textField, int actionId, KeyEvent event)
    {
        // IME actions can arrive with a null event, so the null check guards the key-code test; a
        // hardware Enter key arrives with an event whose key code is checked.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            // Focus moves to the gender field and its chooser opens at once. Returning true marks
            // the action as handled.
            genderField.requestFocus();
            genderClicked();
            return true;
        }
        return false;
    }

    @OnClick(R.id.editGenderField)
    void genderClicked()
    {
        // Female is added first and male second, so the list order is female then male. The click
        // handler writes the chosen label itself into genderField, not a code.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(k(), R.layout.item_gender_spinner_dropdown);
        adapter.add(getString(R.string.generalFemale));
        adapter.add(getString(R.string.generalMale));

        AlertDialog.Builder builder = new AlertDialog.Builder(k());
        AlertDialog dialog;
        builder.setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // which is the tapped row's position in the adapter: 0 for female and 1 for male.
                dialog.dismiss();
                genderField.setText(adapter.getItem(which));
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.editSaveButton)
    void submitForm()
    {
        email = emailField.getText().toString();
        postalCode = postalCodeField.getText().toString();
        birthday = birthdayField.getText().toString();

        String userGender = genderField.getText().toString().toLowerCase();
        // The label is matched case-insensitively against English and French words. For example,
        // "Homme" maps to AppInfo.GENDERS[1], while text that matches neither leaves gender
        // unchanged.
        if (userGender.equalsIgnoreCase("female") || userGender.equalsIgnoreCase("femme"))
        {
            gender = AppInfo.GENDERS[0];
        } else if (userGender.equalsIgnoreCase("male") || userGender.equalsIgnoreCase("homme"))
        {
            gender = AppInfo.GENDERS[1];
        }

        // Nothing is saved until the current user is cached.
        if (user == null)
        {
            return;
        }

        // The edits are written onto the user object this fragment holds before the request is
        // sent, and they stay on it if the save fails.
        user.setEmail(email);
        user.setPostalCode(postalCode);
        user.setFormattedDateOfBirth(birthday);
        user.setGender(gender);

        // Every callback path calls hideProgressDialog first, pairing it with this call.
        showProgressDialog();
        UserCache.updateUser(user, saveCallback);
    }

    /**
     * Callback for UserCache.updateUser. A reply that carries field errors is shown as one alert.
     * A reply without errors shows a success alert whose button leaves the screen. A failed
     * request shows the error message along with details from the response.
     */
    private ApiClient.Callback<User> saveCallback = new ApiClient.Callback<User>()
    {
        @Override
        public void onSuccess(User user)
        {
            hideProgressDialog();
            // Check for errors
            if (user.getErrors() != null && user.getErrors().size() > 0)
            {
                Map<String, List<String>> errors = user.getErrors();
                StringBuilder errorText = new StringBuilder();
                for (List<String> errorList : errors.values())
                {
                    // Every message from every field is joined, each followed by a space. For
                    // example, {email:["taken"], postalCode:["invalid"]} gives "taken invalid ",
                    // with field order following the map's iteration.
                    for (int i = 0; i < errorList.size(); i++)
                    {
                        errorText.append(errorList.get(i));
                        errorText.append(" ");
                    }
                }
                showAlertDialog(R.string.generalOops, errorText.toString());
            } else
            {
                showAlertDialog(R.string.generalSuccess, R.string.editProfileSuccessMessage,
                        new RenrinixAlertDialog.ButtonClickListener()
                        {
                            @Override
                            public void onClick(DialogFragment dialog, View view)
                            {
                                dialog.dismiss();
                                // The screen is left only after the user taps the success alert's
                                // button.
                                m().popBackStack();
                            }
                        });
            }
        }

        @Override
        public void onError(VolleyError error, Map response)
        {
            hideProgressDialog();
            String message = StringFormatter.getErrorMessage(error);
            String details = StringFormatter.extractErrorMessages(response, true);
            showAlertDialog(message, details);
        }
    };

    private void populateFields()
    {
        // With no user the form is left as it is; onUserUpdated calls this again after re-reading
        // the cache.
        if (user != null)
        {
            emailField.setText(user.getEmail());

            // Birthday is written only when present, so a null never replaces the field's text.
            // Email and postal code are set without a check.
            if (user.getFormattedDateOfBirth() != null)
            {
                birthdayField.setText(user.getFormattedDateOfBirth());
            }

            postalCodeField.setText(user.getPostalCode());

            String genderString = user.getGender();
            if (genderString != null)
            {
                // Stored values "male" or "female", in any case, are shown as localized labels;
                // any other value leaves the gender field untouched.
                if (genderString.equalsIgnoreCase("male"))
                {
                    genderField.setText(R.string.generalMale);
                } else if (genderString.equalsIgnoreCase("female"))
                {
                    genderField.setText(R.string.generalFemale);
                }
            }
        }
    }

    @Subscribe
    public void onUserUpdated(UserUpdatedEvent event)
    {
        // Re-reads the cache on every update event and refills the form, which overwrites any
        // edits not yet submitted.
        user = UserCache.getCurrentUser();
        populateFields();
    }
}

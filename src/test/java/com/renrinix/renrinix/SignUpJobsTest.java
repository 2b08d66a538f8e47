/*
 * Tests creating an account by email and signing in or up with Facebook, checking the stored user
 * through a direct API call. fill() builds the sign-up form through its widgets: text fields, the
 * date picker dialog, the gender list and the license check. After a sign-up a welcome dialog
 * shows, and the tests advance the clock by 2.5 s to see whether the screen finishes and
 * TutorialActivity starts. Setup is shared with SignInJobsTest.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.SignInJobsTest.alert;
import static com.renrinix.renrinix.Backend.idleUntil;
import static com.renrinix.renrinix.SignInJobsTest.click;
import static com.renrinix.renrinix.SignInJobsTest.idle;
import static com.renrinix.renrinix.SignInJobsTest.assertStarted;
import static com.renrinix.renrinix.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.activities.SignInActivity;
import com.renrinix.renrinix.activities.SignUpActivity;
import com.renrinix.renrinix.activities.TutorialActivity;
import com.renrinix.renrinix.fragments.SignUpSuccessFragment;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.dialogs.DatePickerFragment;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/** Sign up with email, sign in or up with Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

    @Before
    public void setUp() {
        // Same reset as SignInJobsTest: Backend started, statics cleared, logged out.
        new SignInJobsTest().setUp();
    }

    /** The signed-in user as the server holds it. */
    static User me() {
        // Asks the API for the customer rather than reading a cache, so the values come from the
        // server; any error fails the test.
        User[] user = new User[1];
        ApiClient.getInstance().getCustomer(new ApiClient.Callback<User>() {
            public void onSuccess(User u) {
                user[0] = u;
            }

            public void onError(VolleyError e, Map m) {
                throw new AssertionError(m);
            }
        });
        idleUntil(() -> user[0] != null);
        return user[0];
    }

    /** Fills every field of the form; the date comes from the picker, the gender from its list. */
    private static Activity fill(String email, String confirmation) {
        Activity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a, R.id.signupEmailEdit, email);
        type(a, R.id.signupPasswordEdit, "secret-7");
        type(a, R.id.signupConfirmEdit, confirmation);
        // The birthday field opens a DatePickerFragment tagged "datePicker". Months are zero-based
        // in the picker, so updateDate(1990, 3, 15) means April 15, shown as "04/15/1990" and
        // stored as 1990-04-15.
        click(a, R.id.signupBirthdayEdit);
        DatePickerDialog picker = ((DatePickerFragment) a.getFragmentManager().findFragmentByTag("datePicker")).getDatePickerDialog();
        picker.updateDate(1990, 3, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(a, R.id.signupPostalCodeEdit, "H2T 1S6");
        click(a, R.id.signupGenderField);
        // List item 0 is the gender the next test expects to read as "Female".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // Every other field is filled, yet without the license check the button stays disabled.
        assertFalse(a.findViewById(R.id.createAccountButton).isEnabled());
        click(a, R.id.signupLicenseCheck);
        return a;
    }

    @Test
    public void emailSignUpCreatesAccountThenTutorial() {
        // The nanoTime suffix gives a new address every run, so Backend never refuses it as taken.
        String email = "new" + System.nanoTime() + "@renrinix.test";
        // The confirmation differs from "secret-7", so the button must stay off until it is
        // retyped.
        Activity a = fill(email, "secret-8");
        assertEquals("04/15/1990", ((TextView) a.findViewById(R.id.signupBirthdayEdit)).getText().toString());
        assertEquals("Female", ((TextView) a.findViewById(R.id.signupGenderField)).getText().toString());
        assertFalse(a.findViewById(R.id.createAccountButton).isEnabled());
        type(a, R.id.signupConfirmEdit, "secret-7");
        assertTrue(a.findViewById(R.id.createAccountButton).isEnabled());
        click(a, R.id.createAccountButton);
        idleUntil(SessionManager::isLoggedIn);
        idleUntil(() -> a.getFragmentManager().findFragmentByTag("Dialog") != null);
        // An email sign-up sets SHOULD_ALIAS.
        assertTrue(Preferences.getBoolean(PreferenceKey.SHOULD_ALIAS));
        // 2.5 s of looper time lets the welcome delay pass, after which the screen finishes and
        // the tutorial starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(a.isFinishing());
        assertStarted(TutorialActivity.class);
        User user = me();
        // All four fields in one string; the server holds the gender as "female" and the date as
        // 1990-04-15.
        assertEquals(email + " 1990-04-15 female H2T 1S6", user.getEmail() + " " + user.getDateOfBirth() + " " + user.getGender() + " " + user.getPostalCode());
        assertEquals(email, Preferences.getString(PreferenceKey.DEFAULT_EMAIL));
    }

    @Test
    public void serverValidationErrorIsShownThenAWelcomeLeftEarlyOpensNothing() {
        // The already-registered account makes the server reject the form.
        Activity a = fill(SignInJobsTest.EMAIL, "secret-7");
        click(a, R.id.createAccountButton);
        assertEquals("Oops!|Email has already been taken ", alert(a));
        assertFalse(SessionManager.isLoggedIn());
        type(a, R.id.signupEmailEdit, "new" + System.nanoTime() + "@renrinix.test");
        click(a, R.id.createAccountButton);
        idleUntil(SessionManager::isLoggedIn);
        // The type check matters because the error alert uses the same "Dialog" tag.
        idleUntil(() -> a.getFragmentManager().findFragmentByTag("Dialog") instanceof SignUpSuccessFragment);
        ((DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog")).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(a.isFinishing());
    }

    @Test
    public void facebookNewAccountGivesPostalCodeThenKnownAccountSignsIn() {
        // The Facebook token and user id are set as system properties, and the SDK's current token
        // is cleared, before the screen is built.
        System.setProperty("facebook.test.token", "fb-stand-in-token");
        System.setProperty("facebook.test.userId", "100000000000042");
        com.facebook.AccessToken.setCurrentAccessToken(null);
        Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(a, R.id.signInFacebookButton);
        // A new Facebook account first asks for a postal code, in a dialog tagged "Postal dialog".
        idleUntil(() -> a.getFragmentManager().findFragmentByTag("Postal dialog") != null);
        DialogFragment postal = (DialogFragment) a.getFragmentManager().findFragmentByTag("Postal dialog");
        TextView field = postal.getDialog().findViewById(R.id.postalCodeDialogField);
        View submit = postal.getDialog().findViewById(R.id.postalCodeDialogSubmitButton);
        assertFalse(submit.isEnabled());
        // "H2T1S" leaves submit disabled, while "H2T 1S6" below is accepted.
        field.setText("H2T1S");
        idle();
        assertFalse(submit.isEnabled());
        field.setText("H2T 1S6");
        idle();
        submit.performClick();
        idleUntil(SessionManager::isLoggedIn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(a.isFinishing());
        assertStarted(TutorialActivity.class);
        User user = me();
        // The server must hold the Facebook id, the email, the date and the gender exactly as
        // written here.
        assertEquals("100000000000042 fb.tester@renrinix.test 1778-01-01 undisclosed", user.getFacebookId() + " " + user.getEmail() + " " + user.getDateOfBirth() + " " + user.getGender());
        // Second round with the same id: the known account signs in directly, with no postal
        // dialog, and the screen finishes.
        SessionManager.logout();
        Activity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(again, R.id.signInFacebookButton);
        idleUntil(again::isFinishing);
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("fb.tester@renrinix.test", me().getEmail());
    }
}

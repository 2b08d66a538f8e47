/*
 * Tests sign-in and password reset, and holds the helpers the other test classes import: setup,
 * typing, clicking, one-frame idling, reading alerts and checking started activities. setUp resets
 * process-wide static state, so tests can run in any order. Each UI helper idles the main looper
 * after acting, because the screens respond to text and clicks through posted work.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.activities.SignInActivity;
import com.renrinix.renrinix.activities.TutorialActivity;
import com.renrinix.renrinix.fragments.ForgotPasswordFragment;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Sign in with email and password, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * The account Backend accepts; other tests sign in with it and expect it back as
     * DEFAULT_EMAIL.
     */
    static final String EMAIL = "tester@renrinix.test";

    @Before
    public void setUp() {
        Backend.start();
        ShadowChoreographer.setPaused(true);
        // Process-wide flags a test that ended mid-click or mid-refresh would leave set: ButterKnife's debounce, the refresh guard.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(SessionManager.class, "fetchingSession", false);
        // Logging out last drops any session an earlier test left behind.
        SessionManager.logout();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Setting text fires the field's watchers; idling lets their posted work, such as enabling
        // a button, run before the caller asserts.
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** One frame: the choreographer is paused, as the progress dialog's endless pulse would keep idle() busy. */
    static void idle() {
        // 20 ms of looper time, about one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }


    /** The newest alert's title and message, once an answer has shown one. */
    static String alert(Activity a) {
        // Waits for the fragment tagged "Dialog"; the result is title, "|", message, e.g.
        // "Oops!|Invalid email or password".
        idleUntil(() -> a.getFragmentManager().findFragmentByTag("Dialog") != null);
        Dialog d = ((android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog")).getDialog();
        String text = ((TextView) d.findViewById(R.id.dialogTitle)).getText() + "|" + ((TextView) d.findViewById(R.id.dialogMessage)).getText();
        // The positive button is pressed and the looper idled, so the dismissal and anything tied
        // to that button run before the caller continues.
        d.findViewById(R.id.dialogPositiveButton).performClick();
        idle();
        return text;
    }

    static void assertStarted(Class<?> target) {
        // Drains the queue of started activities; intents before the match are used up, so a
        // second call only sees later starts. Fails once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(target.getName())) {
                return;
            }
        }
        fail(target.getSimpleName() + " was not started");
    }

    @Test
    public void goodCredentialsStoreTokensAndOpenTutorial() {
        Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.loginEmailEdit, EMAIL);
        // A five-character password keeps the button disabled.
        type(a, R.id.loginPasswordEdit, "short");
        assertFalse(a.findViewById(R.id.loginButton).isEnabled());
        type(a, R.id.loginPasswordEdit, "stand-in-1");
        assertTrue(a.findViewById(R.id.loginButton).isEnabled());
        click(a, R.id.loginButton);
        // Success means the screen finishes and TutorialActivity starts.
        idleUntil(a::isFinishing);
        assertStarted(TutorialActivity.class);
        assertNotNull(Preferences.getString(PreferenceKey.REFRESH_TOKEN));
        assertTrue(SessionManager.isLoggedIn());
        assertEquals(EMAIL, Preferences.getString(PreferenceKey.DEFAULT_EMAIL));
    }

    @Test
    public void wrongPasswordAndNoConnectionAreShown() throws Exception {
        Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(a, R.id.loginEmailEdit, EMAIL);
        type(a, R.id.loginPasswordEdit, "wrong-one");
        click(a, R.id.loginButton);
        assertEquals("Oops!|Invalid email or password", alert(a));
        // From here requests cannot reach the server, so the same click yields the connection
        // alert.
        Backend.unreachable();
        click(a, R.id.loginButton);
        assertEquals("Connection error|Please check your internet connection and try again. ", alert(a));
        // Backend is started again before the final check.
        Backend.start();
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void passwordResetShowsServerErrorThenSuccess() {
        Activity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(a, R.id.forgotPasswordButton);
        // The forgot-password button swaps ForgotPasswordFragment into the container.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragContainer) instanceof ForgotPasswordFragment);
        type(a, R.id.forgotEmailEdit, "nobody@renrinix.test");
        click(a, R.id.submitButton);
        assertEquals("Oops!|No account uses this email ", alert(a));
        type(a, R.id.forgotEmailEdit, EMAIL);
        click(a, R.id.submitButton);
        assertEquals("Success|We have sent you an email to reset your password.", alert(a));
        // After the success alert is dismissed, the reset fragment has left the container.
        assertFalse(a.getFragmentManager().findFragmentById(R.id.fragContainer) instanceof ForgotPasswordFragment);
    }
}

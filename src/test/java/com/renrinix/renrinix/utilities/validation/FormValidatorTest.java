/*
 * Robolectric tests of how FormValidator turns per-view rule results into one form state. Pattern,
 * length, field-match and click-selected rules are bound to four views, and a listener records
 * each form state the validator reports. A failing rule makes the form INVALID, an untouched field
 * otherwise leaves it UNVALIDATED, and VALID needs every rule to hold. The listener hears text
 * edits without any validate() call, but only when the form state changes.
 */
package com.renrinix.renrinix.utilities.validation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.renrinix.renrinix.utilities.validation.rules.FieldMatchRule;
import com.renrinix.renrinix.utilities.validation.rules.LengthRule;
import com.renrinix.renrinix.utilities.validation.rules.PatternRule;
import com.renrinix.renrinix.utilities.validation.rules.SelectedRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormValidatorTest {
    private FormValidator validator;
    private EditText email;
    private EditText password;
    private EditText confirm;
    private View agree;
    private final List<ValidationState> heard = new ArrayList<>();

    @Before
    public void setUp() {
        validator = new FormValidator();
        email = new EditText(RuntimeEnvironment.getApplication());
        password = new EditText(RuntimeEnvironment.getApplication());
        confirm = new EditText(RuntimeEnvironment.getApplication());
        agree = new View(RuntimeEnvironment.getApplication());
        validator.bindTextRule(email, new PatternRule("[^@]+@[^@]+"));
        validator.bindTextRule(password, new LengthRule(4, 8));
        validator.bindTextRule(confirm, new FieldMatchRule(password));
        validator.bindClickRule(agree, new SelectedRule());
        validator.setListener(result -> heard.add(result.state));
    }

    @Test
    public void formTurnsValidOnlyWhenEveryRuleHolds() {
        email.setText("a@b");
        password.setText("secret");
        // Email and password pass, but confirm is empty and agree was never clicked, so the form
        // stays UNVALIDATED.
        assertEquals(ValidationState.UNVALIDATED, validator.validate().state);
        confirm.setText("secreT");
        // Matching is case-sensitive, and one mismatch makes the form INVALID even while agree is
        // unclicked.
        assertEquals(ValidationState.INVALID, validator.validate().state);
        confirm.setText("secret");
        agree.performClick();
        assertEquals(ValidationState.VALID, validator.validate().state);
        // A second click clears the selection, so the form drops to INVALID, not UNVALIDATED.
        agree.performClick();
        assertEquals(ValidationState.INVALID, validator.validate().state);
    }

    @Test
    public void ruleBoundsAndPatternsAreWhole() {
        // Lengths 3, 8 and 9: only 8 passes, so the upper bound 8 is inclusive.
        password.setText("abc");
        assertEquals(ValidationState.INVALID, validator.validate().viewStates.get(password));
        password.setText("abcdefgh");
        assertEquals(ValidationState.VALID, validator.validate().viewStates.get(password));
        password.setText("abcdefghi");
        assertEquals(ValidationState.INVALID, validator.validate().viewStates.get(password));
        // The substring 'x a@b' would match, so INVALID shows the pattern must cover the whole
        // text.
        email.setText("x a@b@c");
        assertEquals(ValidationState.INVALID, validator.validate().viewStates.get(email));
    }

    @Test
    public void emptiedFieldFallsBackToUnvalidated() {
        password.setText("ab");
        assertEquals(ValidationState.INVALID, validator.validate().viewStates.get(password));
        password.setText("");
        assertEquals(ValidationState.UNVALIDATED, validator.validate().viewStates.get(password));
    }

    @Test
    public void listenerHearsOnlyChangesOfState() {
        // 'bad' makes the form INVALID and is heard; 'worse', password 'no' and a valid email keep
        // it INVALID, so nothing more is heard.
        email.setText("bad");
        email.setText("worse");
        password.setText("no");
        email.setText("a@b");
        assertEquals(List.of(ValidationState.INVALID), heard);
        // 'good1' passes 4 to 8, leaving only the empty confirm and unclicked agree, so the form
        // moves to UNVALIDATED.
        password.setText("good1");
        assertEquals(List.of(ValidationState.INVALID, ValidationState.UNVALIDATED), heard);
    }
}

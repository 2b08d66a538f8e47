/*
 * Marks a text field VALID only when the compiled regular expression matches its whole text.
 */
package com.renrinix.renrinix.utilities.validation.rules;

import android.widget.TextView;

import com.renrinix.renrinix.utilities.validation.ValidationState;

import java.util.regex.Pattern;

public class PatternRule extends Rule<TextView> {
    private Pattern pattern;
    public PatternRule(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public ValidationState evaluate(TextView view) {
        // matches() needs the full text to fit, so the regex \d+ rejects '12a' even though it
        // contains digits.
        if (pattern.matcher(view.getText()).matches()) {
            return ValidationState.VALID;
        }
        return ValidationState.INVALID;
    }
}

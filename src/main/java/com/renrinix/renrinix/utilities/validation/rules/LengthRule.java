/*
 * Checks that a text field's length lies in a range; the one-argument form leaves the maximum at
 * Integer.MAX_VALUE, so only the minimum applies.
 */
package com.renrinix.renrinix.utilities.validation.rules;

import android.widget.TextView;

import com.renrinix.renrinix.utilities.validation.ValidationState;

public class LengthRule extends Rule<TextView> {
    private int minLength = 0;
    private int maxLength = Integer.MAX_VALUE;

    public LengthRule(int minLength) {
        super();
        this.minLength = minLength;
    }

    public LengthRule(int minLength, int maxLength) {
        super();
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public ValidationState evaluate(TextView view) {
        int textLength = view.getText().length();
        // Both ends are inclusive: with min 6 and max 8, lengths 6 and 8 are VALID, while 5 and 9
        // are INVALID.
        if (textLength >= minLength && textLength <= maxLength) {
            return ValidationState.VALID;
        }
        return ValidationState.INVALID;
    }
}

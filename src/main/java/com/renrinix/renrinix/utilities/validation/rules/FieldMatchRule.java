/*
 * Marks a text field VALID when its text equals another field's text character for character, case
 * included; two empty fields match.
 */
package com.renrinix.renrinix.utilities.validation.rules;

import android.widget.EditText;
import android.widget.TextView;

import com.renrinix.renrinix.utilities.validation.ValidationState;

public class FieldMatchRule extends Rule<TextView> {
    private TextView otherField;

    public FieldMatchRule(EditText otherField) {
        this.otherField = otherField;
    }

    @Override
    public ValidationState evaluate(TextView view) {
        // The other field is read at evaluation time, not at construction.
        if (view.getText().toString().equals(otherField.getText().toString())) {
            return ValidationState.VALID;
        }
        return ValidationState.INVALID;
    }
}

/*
 * VALID when the view is selected, INVALID otherwise; bindClickRule's listener flips that
 * selection on each click.
 */
package com.renrinix.renrinix.utilities.validation.rules;

import android.view.View;

import com.renrinix.renrinix.utilities.validation.ValidationState;

public class SelectedRule extends Rule<View> {
    @Override
    public ValidationState evaluate(View view) {
        if (view.isSelected()) {
            return ValidationState.VALID;
        }
        return ValidationState.INVALID;
    }
}

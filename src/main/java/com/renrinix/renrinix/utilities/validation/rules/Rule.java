/*
 * Base for a check that maps a view of type T to a ValidationState.
 */
package com.renrinix.renrinix.utilities.validation.rules;

import android.view.View;

import com.renrinix.renrinix.utilities.validation.ValidationState;

public abstract class Rule<T extends View> {
    public abstract ValidationState evaluate(T view);
}

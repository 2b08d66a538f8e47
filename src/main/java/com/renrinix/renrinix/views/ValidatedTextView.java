/*
 * Keeps a form field's validation state and mirrors it as an icon on the right side of the text:
 * each constructor loads and sizes the two icons, and setValid stores the state and then redraws
 * the right-hand drawable from it. Before any setValid call the state is null and no icon is
 * shown.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;

/**
 * A TextView that shows a confirm or error icon as its right compound drawable,
 * depending on its validation state.
 *
 * Set the validation state by calling setValid(ValidationState validationState).
 */
public class ValidatedTextView extends TextView implements FormValidator.Validatable {
    /**
     * Null until setValid runs; any value other than VALID or INVALID, null included, clears the
     * icon.
     */
    private ValidationState validityState;
    private Drawable errorIcon, confirmIcon;

    public ValidatedTextView(Context context) {
        super(context);
        loadIcons();
    }

    public ValidatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons();
    }

    public ValidatedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcons();
    }

    private void loadIcons() {
        Resources resources = getContext().getResources();
        confirmIcon = resources.getDrawable(R.drawable.confirm);
        errorIcon = resources.getDrawable(R.drawable.error);

        // setCompoundDrawables draws with the drawables' own bounds, so both icons get a square
        // box here; the dimension is cut to int, so 24.6 becomes 24.
        float size = resources.getDimension(R.dimen.validation_icon_size);
        confirmIcon.setBounds(0, 0, (int) size, (int) size);
        errorIcon.setBounds(0, 0, (int) size, (int) size);
    }

    public ValidationState getValidityState() {
        return validityState;
    }

    @Override
    public void setValid(ValidationState validationState) {
        validityState = validationState;
        applyCompoundIcon();
    }

    private void applyCompoundIcon() {
        if (validityState == ValidationState.VALID) {
            setCompoundDrawables(null, null, confirmIcon, null);
        } else if (validityState == ValidationState.INVALID) {
            setCompoundDrawables(null, null, errorIcon, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }
}

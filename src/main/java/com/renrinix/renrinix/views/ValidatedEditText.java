/*
 * Text field that shows a validation icon on its right: a confirm icon when VALID, an error icon
 * when INVALID, and none otherwise. Each constructor loads both icons and sizes them to
 * validation_icon_size. setValid, the Validatable hook, stores the state and then swaps the icon.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.utilities.validation.FormValidator;
import com.renrinix.renrinix.utilities.validation.ValidationState;

public class ValidatedEditText extends EditText implements FormValidator.Validatable {

    private Drawable validIcon;
    private Drawable errorIcon;
    /**
     * Null until the first setValid, so getValidityState can return null.
     */
    private ValidationState validityState;

    public ValidatedEditText(Context context) {
        super(context);
        initIcons();
    }

    public ValidatedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIcons();
    }

    public ValidatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIcons();
    }

    private void initIcons(){
        Resources res = getContext().getResources();
        validIcon = res.getDrawable(R.drawable.confirm);
        errorIcon = res.getDrawable(R.drawable.error);

        float iconSize = res.getDimension(R.dimen.validation_icon_size);
        // setCompoundDrawables draws each drawable within the bounds it already has, so the bounds
        // are set here. The cast truncates, so 24.7 becomes a 24 px square.
        validIcon.setBounds(0, 0, (int)iconSize, (int)iconSize);
        errorIcon.setBounds(0, 0, (int)iconSize, (int)iconSize);
    }

    public ValidationState getValidityState(){
        return validityState;
    }

    @Override
    public void setValid(ValidationState validState){
        validityState = validState;

        updateIcon();
    }

    /**
     * The icon goes in the absolute right slot, so it stays on the right in right-to-left layouts
     * too. Each call replaces all four compound drawables, which also clears any left, top or
     * bottom drawable.
     */
    private void updateIcon(){
        if( validityState == ValidationState.VALID ){
            setCompoundDrawables(null, null, validIcon, null);
        }else if( validityState == ValidationState.INVALID){
            setCompoundDrawables(null, null, errorIcon, null);
        }else{
            setCompoundDrawables(null, null, null, null);
        }
    }
}

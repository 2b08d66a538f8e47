/*
 * Connects the edit-profile layout to EditProfileFragment. bind looks up five views by id and
 * stores each one in the fragment's matching field. It also attaches listeners that pass clicks,
 * focus changes and keyboard actions on to the fragment's handler methods. unbind clears the same
 * five fields, so the fragment keeps no view references once it runs.
 */
package com.renrinix.renrinix.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.ValidatedTextView;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every id used here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.editEmailEdit, "field 'emailField'");
        target.emailField = finder.castView(view, R.id.editEmailEdit, "field 'emailField'");
        // The birthday view gets both a click listener and a focus listener, so either tapping it
        // or moving focus into it reaches the fragment.
        view = finder.findRequiredView(source, R.id.editBirthdayText, "field 'birthdayField', method 'onBirthdayClicked', and method 'onBirthdayFocusChanged'");
        target.birthdayField = finder.castView(view, R.id.editBirthdayText, "field 'birthdayField'");
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession, and
        // only the accepted ones reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBirthdayClicked();
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View p0, boolean p1)
            {
                target.onBirthdayFocusChanged(p1);
            }
        });
        view = finder.findRequiredView(source, R.id.editPostalCodeEdit, "field 'postalCodeField' and method 'goNextFromPostalCode'");
        target.postalCodeField = finder.castView(view, R.id.editPostalCodeEdit, "field 'postalCodeField'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2)
            {
                // The handler's boolean is passed straight back, so the fragment alone decides
                // whether the editor action counts as handled.
                return target.goNextFromPostalCode(p0, p1, p2);
            }
        });
        view = finder.findRequiredView(source, R.id.editGenderField, "field 'genderField' and method 'genderClicked'");
        target.genderField = finder.castView(view, R.id.editGenderField, "field 'genderField'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.genderClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.editSaveButton, "field 'submitButton' and method 'submitForm'");
        target.submitButton = finder.castView(view, R.id.editSaveButton, "field 'submitButton'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.submitForm();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Nulls every field that bind assigned, in the same set of five.
        target.emailField = null;
        target.birthdayField = null;
        target.postalCodeField = null;
        target.genderField = null;
        target.submitButton = null;
    }
}

/*
 * Binds the store suggestion layout to SuggestStoresFragment. The list and the submit ripple
 * layout are required views cast into their fields. The submit button has no field and sends
 * debounced clicks to handleSuggestStoresSubmit. unbind clears the two fields but leaves the
 * listener on the button.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;

public class SuggestStoresFragment$$ViewBinder<T extends SuggestStoresFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.suggestStoresList, "field 'storesList'");
        target.storesList = finder.castView(view, R.id.suggestStoresList, "field 'storesList'");   // The field 'storesList' will not be null
        view = finder.findRequiredView(source, R.id.suggestStoresSubmitLayout, "field 'submitLayout'");
        target.submitLayout = finder.castView(view, R.id.suggestStoresSubmitLayout, "field 'submitLayout'");   // The field 'submitLayout' will not be null
        // The submit button must exist in the layout even though only its click is used; the
        // lookup fails otherwise.
        view = finder.findRequiredView(source, R.id.suggestStoresSubmitButton, "method 'handleSuggestStoresSubmit'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.handleSuggestStoresSubmit();
            }
            });
    }

    @Override public void unbind(T target) {
        target.storesList = null;
        target.submitLayout = null;
    }
}

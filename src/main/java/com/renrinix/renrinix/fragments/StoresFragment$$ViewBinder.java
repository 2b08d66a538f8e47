/*
 * Finds the required store list by id, failing with the field description if it is missing. It
 * assigns the list to StoresFragment's storeList and clears that field on unbind.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class StoresFragment$$ViewBinder<T extends StoresFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.browseStoresList, "field 'storeList'");
        target.storeList = finder.castView(view, R.id.browseStoresList, "field 'storeList'");   // The field 'storeList' will not be null
    }

    @Override public void unbind(T target) {
        target.storeList = null;
    }
}

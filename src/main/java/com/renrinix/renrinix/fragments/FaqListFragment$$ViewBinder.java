/*
 * Connects the FAQ list view to FaqListFragment. bind stores the view in helpList and passes each
 * item click's position to onListClicked, and unbind clears helpList.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class FaqListFragment$$ViewBinder<T extends FaqListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.helpListView, "field 'helpList' and method 'onListClicked'");
        target.helpList = finder.castView(view, R.id.helpListView, "field 'helpList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is passed on; the clicked view and the row id are dropped.
                target.onListClicked(p2);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.helpList = null;
    }
}

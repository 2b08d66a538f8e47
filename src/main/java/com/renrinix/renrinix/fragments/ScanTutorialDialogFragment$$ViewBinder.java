/*
 * Wires the scan tutorial layout to its fragment: it finds the two buttons by id, puts the
 * don't-show button into the fragment's field, and sends clicks on both buttons to the fragment's
 * handlers. unbind clears that field again.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class ScanTutorialDialogFragment$$ViewBinder<T extends ScanTutorialDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description string if the layout lacks the id, so the
        // layout must contain both button ids.
        view = finder.findRequiredView(source, R.id.scanTutorialDontShowButton, "field 'dontShowButton' and method 'onDontShowClicked'");
        target.dontShowButton = finder.castView(view, R.id.scanTutorialDontShowButton, "field 'dontShowButton'");   // The field 'dontShowButton' will not be null
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.onDontShowClicked();
            }
            });
        view = finder.findRequiredView(source, R.id.scanTutorialReadyButton, "method 'onReadyClicked'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View v
            ) {
                target.onReadyClicked();
            }
            });
    }

    /**
     * Only the field is cleared here; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.dontShowButton = null;
    }
}

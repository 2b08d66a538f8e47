/*
 * Connects the FAQ details layout to FaqDetailsFragment. bind finds four views by id and stores
 * each in the fragment's fields. Clicks on the tip layout are passed to showSupportScreen through
 * a debouncing listener. unbind clears the same four fields.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class FaqDetailsFragment$$ViewBinder<T extends FaqDetailsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A single lookup serves both the field and the click handler for the tip layout. A
        // missing id makes findRequiredView fail with the quoted description.
        view = finder.findRequiredView(source, R.id.faqDetailsTipLayout, "field 'helpDetailsTipLayout' and method 'showSupportScreen'");
        target.helpDetailsTipLayout = finder.castView(view, R.id.faqDetailsTipLayout, "field 'helpDetailsTipLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSupportScreen();
            }
        });
        view = finder.findRequiredView(source, R.id.helpDetailsTitleText, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.helpDetailsTitleText, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.helpDetailsContentText, "field 'contentText'");
        target.contentText = finder.castView(view, R.id.helpDetailsContentText, "field 'contentText'");
        view = finder.findRequiredView(source, R.id.faqDetailsImage, "field 'image'");
        target.image = finder.castView(view, R.id.faqDetailsImage, "field 'image'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind set, so no view references remain on the fragment.
        target.helpDetailsTipLayout = null;
        target.titleText = null;
        target.contentText = null;
        target.image = null;
    }
}

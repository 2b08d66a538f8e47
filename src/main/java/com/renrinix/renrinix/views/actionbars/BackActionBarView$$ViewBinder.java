/*
 * Connects BackActionBarView's four view fields to the views with the matching ids in source, and
 * sets them back to null on unbind.
 */
package com.renrinix.renrinix.views.actionbars;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class BackActionBarView$$ViewBinder<T extends BackActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is missing and castView converts to the field's type; the
    // quoted text names the field in those failure messages.
    target.backButton = finder.castView(finder.findRequiredView(source, R.id.actionBackButton, "field 'backButton'"), R.id.actionBackButton, "field 'backButton'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.actionTitle, "field 'titleView'"), R.id.actionTitle, "field 'titleView'");
    target.container = finder.castView(finder.findRequiredView(source, R.id.actionContainer, "field 'container'"), R.id.actionContainer, "field 'container'");
    // divider is a plain View, so no cast is needed.
    target.divider = finder.findRequiredView(source, R.id.actionDivider, "field 'divider'");
  }

  @Override public void unbind(T target) {
    target.backButton = null;
    target.titleView = null;
    target.container = null;
    target.divider = null;
  }
}

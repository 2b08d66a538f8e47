package com.renrinix.renrinix.views.actionbars;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

/**
 * Binds ExitActionBarView's title label and sends the close button's clicks to close(); the button
 * itself is not kept in a field.
 */
public class ExitActionBarView$$ViewBinder<T extends ExitActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.screenTitleLabel = finder.castView(finder.findRequiredView(source, R.id.screenTitleLabel, "field 'screenTitleLabel'"), R.id.screenTitleLabel, "field 'screenTitleLabel'");
    View view;
    view = finder.findRequiredView(source, R.id.actionCloseButton, "method 'close'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // does not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.screenTitleLabel = null;
  }
}

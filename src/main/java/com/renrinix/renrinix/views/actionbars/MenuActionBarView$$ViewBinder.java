package com.renrinix.renrinix.views.actionbars;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

/**
 * Binds the menu bar's exit button and title label, and routes exit button clicks to closeMenu.
 */
public class MenuActionBarView$$ViewBinder<T extends MenuActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the same view is stored in
    // exitButton and given the listener.
    view = finder.findRequiredView(source, R.id.menuExitButton, "field 'exitButton' and method 'closeMenu'");
    target.exitButton = finder.castView(view, R.id.menuExitButton, "field 'exitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeMenu();
      }
    });
    // The id menuUserEmailText fills the field titleView.
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.menuUserEmailText, "field 'titleView'"), R.id.menuUserEmailText, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.exitButton = null;
    target.titleView = null;
  }
}

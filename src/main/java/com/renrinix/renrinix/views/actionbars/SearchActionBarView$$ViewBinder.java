/*
 * Connects a SearchActionBarView to its layout. bind looks up each required child view by id,
 * casts it into the matching field, and routes clicks on the search, menu and close-search buttons
 * to the target's methods; unbind clears those fields.
 */
package com.renrinix.renrinix.views.actionbars;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class SearchActionBarView$$ViewBinder<T extends com.renrinix.renrinix.views.actionbars.SearchActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the field and method description when the id is
    // absent from source, so a layout missing any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.actionSearchButton, "field 'searchButton' and method 'showSearchLayout'");
    // castView checks that the view fits the field's type and reuses the description in its error
    // when it does not.
    target.searchButton = finder.castView(view, R.id.actionSearchButton, "field 'searchButton'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // rapid double tap triggers showSearchLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showSearchLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.actionMenuButton, "field 'menuButton' and method 'handleMenuClick'");
    target.menuButton = finder.castView(view, R.id.actionMenuButton, "field 'menuButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.handleMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionSearchEdit, "field 'searchField'");
    target.searchField = finder.castView(view, R.id.actionSearchEdit, "field 'searchField'");
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.actionTitle, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.actionCloseSearchButton, "field 'closeSearchButton' and method 'hideSearchLayout'");
    target.closeSearchButton = finder.castView(view, R.id.actionCloseSearchButton, "field 'closeSearchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.hideSearchLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.actionSearchLayout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.actionSearchLayout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.actionBrowseLayout, "field 'browseLayout'");
    target.browseLayout = finder.castView(view, R.id.actionBrowseLayout, "field 'browseLayout'");
    view = finder.findRequiredView(source, R.id.actionLocationButton, "field 'locationButton'");
    target.locationButton = finder.castView(view, R.id.actionLocationButton, "field 'locationButton'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.searchButton = null;
    target.menuButton = null;
    target.searchField = null;
    target.titleTextView = null;
    target.closeSearchButton = null;
    target.searchLayout = null;
    target.browseLayout = null;
    target.locationButton = null;
  }
}

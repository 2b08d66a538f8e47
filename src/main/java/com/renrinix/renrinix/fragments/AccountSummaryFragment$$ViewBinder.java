/*
 * Connects AccountSummaryFragment's annotated fields and click handlers to views in its inflated
 * layout. bind finds each view by resource id through the Finder, casts it into the target's
 * field, and attaches debounced click listeners that call the fragment's methods. The edit,
 * password and logout rows get only a listener and no field. unbind nulls the same seven fields
 * that bind assigned, so the fragment no longer holds those views.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class AccountSummaryFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.AccountSummaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method being bound and is used in the error that
    // findRequiredView reports when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.accountInStoreOffersLayout, "field 'inStoreButton' and method 'goToInStoreOffersPage'");
    target.inStoreButton = finder.castView(view, R.id.accountInStoreOffersLayout, "field 'inStoreButton'");
    // One lookup serves both the field and the click listener for this view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener ignores a second click that arrives while one is still being
      // handled, so a double tap does not open the page twice.
      @Override
      public void doClick(View view) {
        target.goToInStoreOffersPage();
      }
    });
    view = finder.findRequiredView(source, R.id.accountInStoreOffersDivider, "field 'inStoreDivider'");
    target.inStoreDivider = finder.castView(view, R.id.accountInStoreOffersDivider, "field 'inStoreDivider'");
    view = finder.findRequiredView(source, R.id.accountEmailText, "field 'accountEmailText'");
    target.accountEmailText = finder.castView(view, R.id.accountEmailText, "field 'accountEmailText'");
    view = finder.findRequiredView(source, R.id.accountMoneySavedText, "field 'accountMoneySavedText'");
    target.accountMoneySavedText = finder.castView(view, R.id.accountMoneySavedText, "field 'accountMoneySavedText'");
    view = finder.findRequiredView(source, R.id.accountClippedText, "field 'accountClippedText'");
    target.accountClippedText = finder.castView(view, R.id.accountClippedText, "field 'accountClippedText'");
    view = finder.findRequiredView(source, R.id.accountShareButton, "field 'accountShareButton' and method 'share'");
    target.accountShareButton = finder.castView(view, R.id.accountShareButton, "field 'accountShareButton'");
    // Share follows the same pattern: the button is stored in a field and its clicks go to
    // share().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.appInfo, "field 'appInfoText'");
    target.appInfoText = finder.castView(view, R.id.appInfo, "field 'appInfoText'");
    // This row needs only a listener, so no field is assigned and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.accountEditLayout, "method 'goToEditPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToEditPage();
      }
    });
    view = finder.findRequiredView(source, R.id.accountPasswordLayout, "method 'goToPasswordPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goToPasswordPage();
      }
    });
    view = finder.findRequiredView(source, R.id.accountLogoutLayout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.logout();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.inStoreButton = null;
    target.inStoreDivider = null;
    target.accountEmailText = null;
    target.accountMoneySavedText = null;
    target.accountClippedText = null;
    target.accountShareButton = null;
    target.appInfoText = null;
  }
}

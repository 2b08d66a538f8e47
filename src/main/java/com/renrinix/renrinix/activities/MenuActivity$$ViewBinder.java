/*
 * Connects the menu screen's views to a MenuActivity instance. bind finds each required view by id
 * and casts it into the matching field. It also attaches an editor-action listener to the promo
 * field and debounced click listeners to the promo submit button, the promo row, the promo close
 * button and the tutorial row, each calling one method on the activity. unbind nulls the nine
 * stored fields.
 */
package com.renrinix.renrinix.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrinix.renrinix.R;

public class MenuActivity$$ViewBinder<T extends MenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The five section layouts get only fields here. Their click listeners are set in the
    // activity's bindClickListeners, after binding has finished.
    view = finder.findRequiredView(source, R.id.menuBrowseLayout, "field 'browseLayout'");
    target.browseLayout = finder.castView(view, R.id.menuBrowseLayout, "field 'browseLayout'");
    view = finder.findRequiredView(source, R.id.menuMyCoupgonsLayout, "field 'myCoupgonsLayout'");
    target.myCoupgonsLayout = finder.castView(view, R.id.menuMyCoupgonsLayout, "field 'myCoupgonsLayout'");
    view = finder.findRequiredView(source, R.id.menuMyAccountLayout, "field 'accountLayout'");
    target.accountLayout = finder.castView(view, R.id.menuMyAccountLayout, "field 'accountLayout'");
    view = finder.findRequiredView(source, R.id.chatWithUsLayout, "field 'chatWithUsLayout'");
    target.chatWithUsLayout = finder.castView(view, R.id.chatWithUsLayout, "field 'chatWithUsLayout'");
    view = finder.findRequiredView(source, R.id.faqLayout, "field 'faqLayout'");
    target.faqLayout = finder.castView(view, R.id.faqLayout, "field 'faqLayout'");
    view = finder.findRequiredView(source, R.id.menuMyCoupgonsClipCounter, "field 'myCoupgonsClipCounter'");
    target.myCoupgonsClipCounter = finder.castView(view, R.id.menuMyCoupgonsClipCounter, "field 'myCoupgonsClipCounter'");
    // Every lookup throws with its description text if the id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.menuPromoCodeField, "field 'promoField' and method 'onPromoFieldAction'");
    target.promoField = finder.castView(view, R.id.menuPromoCodeField, "field 'promoField'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // The activity's return value is passed straight back. Returning true consumes the
          // editor action, and returning false lets the keyboard handle it.
          return target.onPromoFieldAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.menuPromoSubmitButton, "field 'promoSubmitButton' and method 'submitPromoCode'");
    target.promoSubmitButton = finder.castView(view, R.id.menuPromoSubmitButton, "field 'promoSubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPromoCode();
      }
    });
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    // The promo row, the promo close button and the tutorial row are only clickable targets, so
    // none of them is stored on the activity.
    view = finder.findRequiredView(source, R.id.promoCodeLayout, "method 'openPromoDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPromoDrawer();
      }
    });
    view = finder.findRequiredView(source, R.id.menuPromoCloseButton, "method 'closePromoDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePromoDrawer();
      }
    });
    view = finder.findRequiredView(source, R.id.howToLayout, "method 'openTutorial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTutorial();
      }
    });
  }

  /**
   * Only field references are cleared here. The listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.browseLayout = null;
    target.myCoupgonsLayout = null;
    target.accountLayout = null;
    target.chatWithUsLayout = null;
    target.faqLayout = null;
    target.myCoupgonsClipCounter = null;
    target.promoField = null;
    target.promoSubmitButton = null;
    target.mainLayout = null;
  }
}

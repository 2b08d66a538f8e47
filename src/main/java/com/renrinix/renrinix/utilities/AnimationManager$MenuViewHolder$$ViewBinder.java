/*
 * Fills the four view fields of an AnimationManager.MenuViewHolder from a layout source and clears
 * them again. ButterKnife.bind reaches it when showPromo or hidePromo bind a new holder to the
 * menu activity.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrinix.renrinix.R;

public class AnimationManager$MenuViewHolder$$ViewBinder<T extends AnimationManager.MenuViewHolder> implements ViewBinder<T> {
  /**
   * Each id is found in source through finder, which fails with the quoted field name if the view
   * is missing. The view is then cast to the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.menuBottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.menuBottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.menuPromoLayout, "field 'promoLayout'");
    target.promoLayout = finder.castView(view, R.id.menuPromoLayout, "field 'promoLayout'");
    view = finder.findRequiredView(source, R.id.menuPromoCodeField, "field 'promoField'");
    target.promoField = finder.castView(view, R.id.menuPromoCodeField, "field 'promoField'");
  }

  /**
   * Drops every view reference, so bind must run again before the holder is reused.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.bottomLayout = null;
    target.promoLayout = null;
    target.promoField = null;
  }
}

/*
 * Binds the five views of an AnimationManager.PromoDialogViewHolder from a dialog's layout source
 * and nulls them on unbind. playPromoDialogAnimation reaches it through ButterKnife.bind.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrinix.renrinix.R;

public class AnimationManager$PromoDialogViewHolder$$ViewBinder<T extends AnimationManager.PromoDialogViewHolder> implements ViewBinder<T> {
  /**
   * Each required lookup fails, naming the quoted field, when the id is absent from source.
   * castView then checks the found view against the field's declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.promoDialogCheck, "field 'checkImage'");
    target.checkImage = finder.castView(view, R.id.promoDialogCheck, "field 'checkImage'");
    view = finder.findRequiredView(source, R.id.promoDialogGift, "field 'giftImage'");
    target.giftImage = finder.castView(view, R.id.promoDialogGift, "field 'giftImage'");
    view = finder.findRequiredView(source, R.id.promoDialogTextHeader, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.promoDialogTextHeader, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.promoDialogTextSubheader, "field 'subheaderText'");
    target.subheaderText = finder.castView(view, R.id.promoDialogTextSubheader, "field 'subheaderText'");
    view = finder.findRequiredView(source, R.id.promoDialogPulse, "field 'pulseView'");
    // pulseView is declared as a plain View, so the found view is assigned without castView.
    target.pulseView = view;
  }

  @Override public void unbind(T target) {
    target.checkImage = null;
    target.giftImage = null;
    target.headerText = null;
    target.subheaderText = null;
    target.pulseView = null;
  }
}

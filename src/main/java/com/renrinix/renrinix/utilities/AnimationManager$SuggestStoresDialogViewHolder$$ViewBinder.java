/*
 * Binds and clears the six views of an AnimationManager.SuggestStoresDialogViewHolder for
 * playSuggestStoresAnimation. That method then reads the pin's and shadow's measured sizes to set
 * their pivots.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.renrinix.renrinix.R;

public class AnimationManager$SuggestStoresDialogViewHolder$$ViewBinder<T extends AnimationManager.SuggestStoresDialogViewHolder> implements ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted field name if the id is absent from source.
   * castView checks the result against the field's declared type, ImageView or TextView here.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.suggestDialogCheck, "field 'checkImage'");
    target.checkImage = finder.castView(view, R.id.suggestDialogCheck, "field 'checkImage'");
    view = finder.findRequiredView(source, R.id.suggestDialogPin, "field 'pinImage'");
    target.pinImage = finder.castView(view, R.id.suggestDialogPin, "field 'pinImage'");
    view = finder.findRequiredView(source, R.id.suggestDialogTextHeader, "field 'headerText'");
    target.headerText = finder.castView(view, R.id.suggestDialogTextHeader, "field 'headerText'");
    view = finder.findRequiredView(source, R.id.suggestDialogTextSubheader, "field 'subheaderText'");
    target.subheaderText = finder.castView(view, R.id.suggestDialogTextSubheader, "field 'subheaderText'");
    view = finder.findRequiredView(source, R.id.suggestDialogPulse, "field 'pulseView'");
    // pulseView is a plain View field, so no cast is done.
    target.pulseView = view;
    view = finder.findRequiredView(source, R.id.suggestDialogShadow, "field 'shadowView'");
    target.shadowView = finder.castView(view, R.id.suggestDialogShadow, "field 'shadowView'");
  }

  /**
   * Nulls all six fields so the holder no longer refers to the dialog's views.
   */
  @Override public void unbind(T target) {
    target.checkImage = null;
    target.pinImage = null;
    target.headerText = null;
    target.subheaderText = null;
    target.pulseView = null;
    target.shadowView = null;
  }
}

/*
 * Links the twelve public fields of a RenrinixView to child views of its inflated layout, and sets
 * them back to null on unbind. bind runs one find-then-cast pair per field. Each call passes the
 * field name as a description, which ButterKnife puts in the failure it raises when a required
 * view is absent.
 */
package com.renrinix.renrinix.views;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class RenrinixView$$ViewBinder<T extends com.renrinix.renrinix.views.RenrinixView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // source is what the finder searches. RenrinixView.setupViews calls ButterKnife.bind(this), so
    // here it is the card itself, holding the children it just inflated.
    View view;
    // findRequiredView fails instead of returning null, so any layout bound through this class
    // must hold all twelve IDs.
    view = finder.findRequiredView(source, R.id.renrinixProductHeader, "field 'renrinixHeader'");
    // castView converts the found view to the field's declared type, so each ID must name a view
    // of that type. For example, renrinixExpireMessageText must be an AccentedTextView.
    target.renrinixHeader = finder.castView(view, R.id.renrinixProductHeader, "field 'renrinixHeader'");
    view = finder.findRequiredView(source, R.id.renrinixHeadlineText, "field 'renrinixHeadline'");
    target.renrinixHeadline = finder.castView(view, R.id.renrinixHeadlineText, "field 'renrinixHeadline'");
    view = finder.findRequiredView(source, R.id.renrinixProductImage, "field 'renrinixImage'");
    target.renrinixImage = finder.castView(view, R.id.renrinixProductImage, "field 'renrinixImage'");
    view = finder.findRequiredView(source, R.id.renrinixClipButton, "field 'renrinixClipButton'");
    target.renrinixClipButton = finder.castView(view, R.id.renrinixClipButton, "field 'renrinixClipButton'");
    view = finder.findRequiredView(source, R.id.renrinixUnclipButton, "field 'renrinixUnclipButton'");
    target.renrinixUnclipButton = finder.castView(view, R.id.renrinixUnclipButton, "field 'renrinixUnclipButton'");
    // The field name and the ID name differ here (clippableForText and renrinixExpireMessageText),
    // so search for both when renaming either.
    view = finder.findRequiredView(source, R.id.renrinixExpireMessageText, "field 'clippableForText'");
    target.clippableForText = finder.castView(view, R.id.renrinixExpireMessageText, "field 'clippableForText'");
    view = finder.findRequiredView(source, R.id.renrinixStateBanner, "field 'stateBanner'");
    target.stateBanner = finder.castView(view, R.id.renrinixStateBanner, "field 'stateBanner'");
    view = finder.findRequiredView(source, R.id.renrinixClipCountCircle, "field 'clipCountCircle'");
    target.clipCountCircle = finder.castView(view, R.id.renrinixClipCountCircle, "field 'clipCountCircle'");
    view = finder.findRequiredView(source, R.id.renrinixClipCountText, "field 'clipCountText'");
    target.clipCountText = finder.castView(view, R.id.renrinixClipCountText, "field 'clipCountText'");
    view = finder.findRequiredView(source, R.id.renrinixUnclipText, "field 'unclipText'");
    target.unclipText = finder.castView(view, R.id.renrinixUnclipText, "field 'unclipText'");
    // backgroundLayout and textLayout are touched only by setShowBackground and
    // setProductImageVisible, never by bindRenrinix.
    view = finder.findRequiredView(source, R.id.renrinixBackgroundLayout, "field 'backgroundLayout'");
    target.backgroundLayout = finder.castView(view, R.id.renrinixBackgroundLayout, "field 'backgroundLayout'");
    view = finder.findRequiredView(source, R.id.renrinixTextLayout, "field 'textLayout'");
    target.textLayout = finder.castView(view, R.id.renrinixTextLayout, "field 'textLayout'");
  }

  /**
   * Sets every bound field to null. After this, bindRenrinix and the setters that touch those
   * fields fail until the view is bound again.
   */
  @Override
  public void unbind(T target) {
    target.renrinixHeader = null;
    target.renrinixHeadline = null;
    target.renrinixImage = null;
    target.renrinixClipButton = null;
    target.renrinixUnclipButton = null;
    target.clippableForText = null;
    target.stateBanner = null;
    target.clipCountCircle = null;
    target.clipCountText = null;
    target.unclipText = null;
    target.backgroundLayout = null;
    target.textLayout = null;
  }
}

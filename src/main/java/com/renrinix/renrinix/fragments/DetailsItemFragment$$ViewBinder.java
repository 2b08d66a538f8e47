/*
 * Connects the details fragment's nine annotated view fields to the views with matching ids in the
 * given source, and clears them again. Each lookup uses findRequiredView and, for all but the
 * divider, castView to the field's declared type. The fragment's own renrinix data is never
 * touched here.
 */
package com.renrinix.renrinix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class DetailsItemFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.DetailsItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: the view is found by id in source, then cast to the field's type.
   * The quoted field name is used in the error ButterKnife raises when a required view is absent
   * or has the wrong type. The method must run before the fragment reads any of these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detailsRenrinixView, "field 'renrinixView'");
    target.renrinixView = finder.castView(view, R.id.detailsRenrinixView, "field 'renrinixView'");
    view = finder.findRequiredView(source, R.id.detailsLegalText, "field 'legalText'");
    target.legalText = finder.castView(view, R.id.detailsLegalText, "field 'legalText'");
    view = finder.findRequiredView(source, R.id.detailsSubheaderText, "field 'subheadingText'");
    target.subheadingText = finder.castView(view, R.id.detailsSubheaderText, "field 'subheadingText'");
    view = finder.findRequiredView(source, R.id.detailsClippableForText, "field 'clippableForText'");
    target.clippableForText = finder.castView(view, R.id.detailsClippableForText, "field 'clippableForText'");
    view = finder.findRequiredView(source, R.id.detailsExpiresInText, "field 'expiresInText'");
    target.expiresInText = finder.castView(view, R.id.detailsExpiresInText, "field 'expiresInText'");
    view = finder.findRequiredView(source, R.id.detailsVisitWebsiteLayout, "field 'visitWebsiteLayout'");
    target.visitWebsiteLayout = finder.castView(view, R.id.detailsVisitWebsiteLayout, "field 'visitWebsiteLayout'");
    view = finder.findRequiredView(source, R.id.detailsVisitWebsiteDivider, "field 'visitWebsiteDivider'");
    // The divider field is declared as a plain View, so the found view is assigned without a cast.
    target.visitWebsiteDivider = view;
    view = finder.findRequiredView(source, R.id.detailsValidStoresLayout, "field 'validStoresLayout'");
    target.validStoresLayout = finder.castView(view, R.id.detailsValidStoresLayout, "field 'validStoresLayout'");
    view = finder.findRequiredView(source, R.id.detailsProductImage, "field 'productImage'");
    target.productImage = finder.castView(view, R.id.detailsProductImage, "field 'productImage'");
  }

  /**
   * Clears all nine view references so the fragment keeps no views after unbinding. The renrinix
   * field is left as it is.
   */
  @Override public void unbind(T target) {
    target.renrinixView = null;
    target.legalText = null;
    target.subheadingText = null;
    target.clippableForText = null;
    target.expiresInText = null;
    target.visitWebsiteLayout = null;
    target.visitWebsiteDivider = null;
    target.validStoresLayout = null;
    target.productImage = null;
  }
}

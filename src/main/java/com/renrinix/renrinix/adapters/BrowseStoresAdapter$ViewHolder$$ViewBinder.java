/*
 * Binds BrowseStoresAdapter.ViewHolder's five view fields by resource id, and unbind clears them.
 * Each field is looked up as a required view and then cast to the field's type. The quoted field
 * names label the error raised when a view is missing.
 */
package com.renrinix.renrinix.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class BrowseStoresAdapter$ViewHolder$$ViewBinder<T extends BrowseStoresAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the required view, then casts and assigns it to the matching holder
    // field.
    view = finder.findRequiredView(source, R.id.browseStoreImage, "field 'storeImage'");
    target.storeImage = finder.castView(view, R.id.browseStoreImage, "field 'storeImage'");
    view = finder.findRequiredView(source, R.id.browseStoreRetailerName, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.browseStoreRetailerName, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.browseStoreLocationText, "field 'locationText'");
    target.locationText = finder.castView(view, R.id.browseStoreLocationText, "field 'locationText'");
    view = finder.findRequiredView(source, R.id.browseStoreClipValue, "field 'clipValue'");
    target.clipValue = finder.castView(view, R.id.browseStoreClipValue, "field 'clipValue'");
    view = finder.findRequiredView(source, R.id.browseStoreLocationIcon, "field 'locationIcon'");
    target.locationIcon = finder.castView(view, R.id.browseStoreLocationIcon, "field 'locationIcon'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row's views.
    target.storeImage = null;
    target.storeName = null;
    target.locationText = null;
    target.clipValue = null;
    target.locationIcon = null;
  }
}

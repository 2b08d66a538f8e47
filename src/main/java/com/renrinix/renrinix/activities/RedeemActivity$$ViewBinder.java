/*
 * Binds RedeemActivity's redeemPager field to the viewPager view, looked up as a required view,
 * when the activity is bound, and sets the field back to null on unbind.
 */
package com.renrinix.renrinix.activities;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class RedeemActivity$$ViewBinder<T extends RedeemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.redeemPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'redeemPager'"), R.id.viewPager, "field 'redeemPager'");
  }

  @Override public void unbind(T target) {
    target.redeemPager = null;
  }
}

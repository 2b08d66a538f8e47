/*
 * Binds the pager field by id and sends each selected page position to the fragment's
 * handlePageChange, while the scroll callbacks do nothing. unbind clears only the field.
 */
package com.renrinix.renrinix.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class DetailsPagerFragment$$ViewBinder<T extends com.renrinix.renrinix.fragments.DetailsPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'detailsPager' and method 'handlePageChange'");
    target.detailsPager = finder.castView(view, R.id.viewPager, "field 'detailsPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // This listener is installed with setOnPageChangeListener, separately from any listener
      // added later with addOnPageChangeListener, so both run on each page selection.
      @Override public void onPageSelected(int p0) {
        target.handlePageChange(p0);
      }
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }
      @Override public void onPageScrollStateChanged(int p0) {
      }
    });
  }

  @Override public void unbind(T target) {
    target.detailsPager = null;
  }
}

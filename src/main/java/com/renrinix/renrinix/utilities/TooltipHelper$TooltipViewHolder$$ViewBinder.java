/*
 * Binds the tooltip layout's six views, the text, the title and the four arrows, into the matching
 * TooltipViewHolder fields by resource id, and clears them again on unbind.
 */
package com.renrinix.renrinix.utilities;

import android.view.View;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;

public class TooltipHelper$TooltipViewHolder$$ViewBinder<T extends TooltipHelper.TooltipViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView throws when an id is missing from the source, and its
   * message names the field given in the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tooltipText, "field 'tooltipText'");
    target.tooltipText = finder.castView(view, R.id.tooltipText, "field 'tooltipText'");
    view = finder.findRequiredView(source, R.id.tooltipTitle, "field 'tooltipTitle'");
    target.tooltipTitle = finder.castView(view, R.id.tooltipTitle, "field 'tooltipTitle'");
    view = finder.findRequiredView(source, R.id.tooltipLeftArrow, "field 'leftArrow'");
    target.leftArrow = finder.castView(view, R.id.tooltipLeftArrow, "field 'leftArrow'");
    view = finder.findRequiredView(source, R.id.tooltipRightArrow, "field 'rightArrow'");
    target.rightArrow = finder.castView(view, R.id.tooltipRightArrow, "field 'rightArrow'");
    view = finder.findRequiredView(source, R.id.tooltipUpArrow, "field 'upArrow'");
    target.upArrow = finder.castView(view, R.id.tooltipUpArrow, "field 'upArrow'");
    view = finder.findRequiredView(source, R.id.tooltipDownArrow, "field 'downArrow'");
    target.downArrow = finder.castView(view, R.id.tooltipDownArrow, "field 'downArrow'");
  }

  /**
   * Drops every bound view reference so the holder no longer keeps the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.tooltipText = null;
    target.tooltipTitle = null;
    target.leftArrow = null;
    target.rightArrow = null;
    target.upArrow = null;
    target.downArrow = null;
  }
}

package com.renrinix.renrinix.views.actionbars;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.RenrinixTitleStrip;

/**
 * Binds the redeem bar's remaining-time text, close button and title strip to the views with
 * matching ids, and nulls all three on unbind.
 */
public class RedeemActionBarView$$ViewBinder<T extends RedeemActionBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.timeRemainingText = finder.castView(finder.findRequiredView(source, R.id.actionRedeemTimeRemaining, "field 'timeRemainingText'"), R.id.actionRedeemTimeRemaining, "field 'timeRemainingText'");
    target.closeButton = finder.castView(finder.findRequiredView(source, R.id.actionCloseButton, "field 'closeButton'"), R.id.actionCloseButton, "field 'closeButton'");
    // castView converts the found view to RenrinixTitleStrip, the field's declared type; a view of
    // another type makes the bind fail with the field named in the message.
    target.titleStrip = finder.castView(finder.findRequiredView(source, R.id.redeemTitleStrip, "field 'titleStrip'"), R.id.redeemTitleStrip, "field 'titleStrip'");
  }

  @Override public void unbind(T target) {
    target.timeRemainingText = null;
    target.closeButton = null;
    target.titleStrip = null;
  }
}

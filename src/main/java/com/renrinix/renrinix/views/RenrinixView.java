/*
 * Shows one Renrinix model as a card. The constructors inflate view_renrinix and bind the child
 * fields. Setters store display flags or change layout at once. bindRenrinix turns the model and
 * the flags into the texts, image, state banner, and the position and enabled state of the clip
 * and unclip buttons. The two buttons are moved into or out of place by vertical translations of 0
 * or 85 dp, not by visibility. A click goes to the selection-mode listener. Otherwise it either
 * clips through RenrinixCache and starts an animation, or posts an InvalidClipEvent.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.InvalidClipEvent;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.DimensionUtils;

/**
 * Card for one Renrinix. The flags flat, showExpiry, inSelectionMode, showStateBanner and disabled
 * are only read inside bindRenrinix, so set them before binding. A later change shows only after
 * the next bind.
 */
public class RenrinixView extends RelativeLayout {

    /**
     * Shown only when the model reports a tag drawable and showStateBanner is true. Otherwise it
     * is INVISIBLE, so it still takes its layout space.
     */
    @Bind(R.id.renrinixStateBanner) public ImageView stateBanner;

    @Bind(R.id.renrinixProductHeader) public TextView renrinixHeader;
    @Bind(R.id.renrinixHeadlineText) public TextView renrinixHeadline;
    @Bind(R.id.renrinixExpireMessageText) public AccentedTextView clippableForText;
    @Bind(R.id.renrinixProductImage) public ImageView renrinixImage;
    @Bind(R.id.renrinixClipButton) public ImageButton renrinixClipButton;
    /**
     * Hidden in selection mode. Otherwise it is moved 85 dp up, unless the model has limited
     * redemption and at least one clip; then it sits at 0 and shows the count.
     */
    @Bind(R.id.renrinixClipCountCircle) public RelativeLayout clipCountCircle;
    @Bind(R.id.renrinixClipCountText) public TextView clipCountText;
    @Bind(R.id.renrinixUnclipButton) public ImageButton renrinixUnclipButton;
    @Bind(R.id.renrinixUnclipText) public TextView unclipText;

    @Bind(R.id.renrinixBackgroundLayout) public RelativeLayout backgroundLayout;
    @Bind(R.id.renrinixTextLayout) public LinearLayout textLayout;

    /**
     * Besides choosing the check image and the enabled state at bind time, this flag is also read
     * inside both click listeners to route clicks.
     */
    private boolean inSelectionMode;
    private View.OnClickListener selectionModeListener;

    private boolean showExpiry;
    /**
     * Defaults to true, so the banner appears for any model with a tag unless a caller turns it
     * off.
     */
    private boolean showStateBanner = true;
    private boolean flat;
    /**
     * Stays -1 until setListIndex is called, and that value is passed as is to
     * RenrinixCache.clipRenrinix.
     */
    private int listIndex = -1;
    /**
     * The model from the latest non-null bind. isRedeemed reads this field, and bindRenrinix
     * assigns it before any step that calls isRedeemed.
     */
    private Renrinix renrinix;
    /**
     * Stays null until setRetailerId is called. The click listeners pass it on as it is, null or
     * not, to RenrinixCache.clipRenrinix.
     */
    private Integer retailerId = null;
    private boolean disabled = false;

    public RenrinixView(Context context) {
        super(context);
        setupViews();
    }

    public RenrinixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public RenrinixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Every constructor calls this, so the bound fields exist before any setter runs. Each setter
     * that touches a child view relies on that.
     */
    private void setupViews(){
        // Inflating with this card as root attaches the layout's children to it.
        // ButterKnife.bind(this) then searches those children.
        inflate(getContext(), R.layout.view_renrinix, this);
        ButterKnife.bind(this);

        me.grantland.widget.AutofitHelper.create(clippableForText);
        me.grantland.widget.AutofitHelper.create(renrinixHeader);
    }

    /**
     * A null renrinix changes nothing, so the view keeps the texts and listeners of the previous
     * bind. Step order matters: the clip-state branch may call setMaximumClips(1) before
     * isClippable reads getMaximumClips.
     */
    public void bindRenrinix(final Renrinix renrinix) {
        if(renrinix != null) {
            this.renrinix = renrinix;

            // The cast means the header must sit directly in a LinearLayout. Flat cards let the
            // header wrap its text. Other cards give it height 0 and weight 1, so it takes the
            // space left in that layout.
            LinearLayout.LayoutParams renrinixHeaderParams = (LinearLayout.LayoutParams)renrinixHeader.getLayoutParams();
            if( flat ){
                renrinixHeaderParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                renrinixHeaderParams.weight = 0;
            }else{
                renrinixHeaderParams.height = 0;
                renrinixHeaderParams.weight = 1;
            }
            renrinixHeader.setLayoutParams(renrinixHeaderParams);

            // Runs of three or more whitespace characters become one line break, so "Save   now"
            // shows as "Save" over "now". A null heading shows as empty text.
            String renrinixHeading = renrinix.getHeading() != null ? renrinix.getHeading().replaceAll("\\s{3,}", "\n") : "";
            renrinixHeader.setText(renrinixHeading);
            renrinixHeadline.setText(renrinix.getHeadline());

            if( showExpiry ){
                clippableForText.setAccentedText(renrinix.getFormattedExpiresInString());
            }else{
                clippableForText.setAccentedText(renrinix.getFormattedClippableForString());
            }

            // Glide loads only a non-empty thumbnail. Otherwise the image view keeps whatever an
            // earlier bind put there.
            if(renrinix.getImageThumb() != null && !renrinix.getImageThumb().equals("")){
                Uri imageUri = Uri.parse(renrinix.getImageThumb());
                Glide.with(getContext())
                        .load(imageUri)
                        .into(renrinixImage);
            }

            // Selection mode swaps in a check image, brings the clip button into place and hides
            // the count circle. It skips all clip-count logic.
            if (inSelectionMode) {
                renrinixClipButton.setImageResource(R.drawable.item_check);
                showClippedButtons();

                clipCountCircle.setVisibility(GONE);
            } else {

                clipCountCircle.setVisibility(VISIBLE);

                // Only standard and beam strategies use the clip and unclip pair. Every other
                // strategy goes to the else branch. getDistributionStrategy must not be null here.
                if (renrinix.getDistributionStrategy().equalsIgnoreCase("standard") || isBeamStrategy(renrinix)) {
                    if( flat ){
                        renrinixClipButton.setImageResource(R.drawable.item_clip);
                    }else {
                        renrinixClipButton.setImageResource(R.drawable.browse_clip);
                    }

                    if(renrinix.isLimitedRedemptionStrategy()) {
                        if(renrinix.getCustomerClipsCount() > 0) {
                            clipCountCircle.setTranslationY(0);
                            clipCountText.setText(String.valueOf(renrinix.getCustomerClipsCount()));
                        } else {
                            clipCountCircle.setTranslationY(DimensionUtils.dpToPx(-85));
                        }
                    } else {
                        clipCountCircle.setTranslationY(DimensionUtils.dpToPx(-85));

                        if(renrinix.isClipAvailable()) {
                            // This writes to the model. An available renrinix without limited
                            // redemption gets a maximum of 1, so with 0 clips the test below sees
                            // 0 < 1 and shows the clip button.
                            renrinix.setMaximumClips(1);
                        }
                    }

                    // Example: with a maximum of 3 and 1 clip, 1 < 3, so the clip button shows.
                    // With 3 clips, 3 == 3, so unclip shows. A redeemed banner also shows clip.
                    // When neither test holds, as with a maximum of 0 and no sold-out clips, the
                    // button offsets from the previous bind stay as they were.
                    if ((renrinix.getCustomerClipsCount() < renrinix.getMaximumClips() && renrinix.getMaximumClips() > 0)
                            || isRedeemed()) {
                        showClippedButtons();
                    } else if ((renrinix.getCustomerClipsCount() == renrinix.getMaximumClips() && renrinix.getMaximumClips() > 0)
                            || (renrinix.isSoldOut() && renrinix.getCustomerClipsCount() > 0)) {
                        showUnclippedButtons();
                    }
                }else {
                    // Other strategies move both buttons, the unclip text and the circle away. A
                    // gift strategy then brings the clip button back to 0 with the gift image.
                    renrinixClipButton.setTranslationY(DimensionUtils.dpToPx(-85));
                    renrinixUnclipButton.setTranslationY(DimensionUtils.dpToPx(85));
                    unclipText.setTranslationY(DimensionUtils.dpToPx(85));
                    clipCountCircle.setTranslationY(DimensionUtils.dpToPx(-85));

                    if(isGiftRenrinix(renrinix)) {
                        renrinixClipButton.setImageResource(R.drawable.browse_clip_gift);
                        renrinixClipButton.setTranslationY(DimensionUtils.dpToPx(0));
                    }
                }
            }

            // This runs after the branch above, so isClippable sees any maximum set there. The
            // gray filter below depends only on this enabled flag.
            renrinixClipButton.setEnabled(isClippable(renrinix));

            // A result of -1 means the model has no banner for this flat setting.
            if(renrinix.getTagDrawable(flat) != -1 && showStateBanner){
                stateBanner.setVisibility(VISIBLE);
                stateBanner.setImageResource(renrinix.getTagDrawable(flat));
            }else{
                stateBanner.setVisibility(INVISIBLE);
            }

            if(!renrinixClipButton.isEnabled()){
                // MULTIPLY with gray darkens a disabled button. Clearing the filter when enabled
                // removes a gray left by an earlier bind of the same view.
                renrinixClipButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }else{
                renrinixClipButton.setColorFilter(null);
            }

            // The listener keeps this bind's renrinix, but inSelectionMode and retailerId are read
            // at click time. In selection mode selectionModeListener must already be set. Outside
            // it, gift coupgons do nothing on click.
            renrinixClipButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (inSelectionMode) {
                        selectionModeListener.onClick(renrinixClipButton);
                    } else {
                        if (!isGiftRenrinix(renrinix)) {
                            clipRenrinix(renrinix, retailerId);
                        }
                    }
                }
            });

            // Unclip makes the same clipRenrinix call as clip.
            renrinixUnclipButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (inSelectionMode) {
                        selectionModeListener.onClick(renrinixUnclipButton);
                    } else {
                        if (!isGiftRenrinix(renrinix)) {
                            clipRenrinix(renrinix, retailerId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the field set by bindRenrinix. getBannerClass must not be null.
     */
    private boolean isRedeemed()
    {
        return renrinix.getBannerClass().equalsIgnoreCase("redeemed");
    }

    private void showClippedButtons() {
        // Clip button at 0, with unclip and its label pushed 85 dp down.
        renrinixClipButton.setTranslationY(DimensionUtils.dpToPx(0));
        renrinixUnclipButton.setTranslationY(DimensionUtils.dpToPx(85));
        unclipText.setTranslationY(DimensionUtils.dpToPx(85));
    }

    private void showUnclippedButtons() {
        // The reverse of showClippedButtons: clip moves 85 dp up, and unclip and its label return
        // to 0.
        renrinixClipButton.setTranslationY(DimensionUtils.dpToPx(-85));
        renrinixUnclipButton.setTranslationY(DimensionUtils.dpToPx(0));
        unclipText.setTranslationY(DimensionUtils.dpToPx(0));
    }

    /**
     * Without a session nothing is clipped or animated; a new InvalidClipEvent is passed to the bus
     * instead.
     */
    private void clipRenrinix(Renrinix renrinix, Integer retailerId) {
        if(  SessionManager.isLoggedIn() ) {
            // The cache call comes first. The animation is then built on this card and started in
            // the same click.
            RenrinixCache.clipRenrinix(renrinix, retailerId, listIndex);
            AnimationManager.clipRenrinix(renrinix, RenrinixView.this).start();
        }else{
            BusProvider.getBus().post( new InvalidClipEvent() );
        }
    }

    /**
     * disabled always wins. In selection mode, and for gift coupgons, the button is enabled.
     * Otherwise the maximum must be nonzero and the renrinix not sold out.
     */
    private boolean isClippable(Renrinix renrinix){
        boolean isClippable = false;

        if( !disabled ){
            if( inSelectionMode ){
                isClippable = true;
            }else if( isGiftRenrinix(renrinix) ){
                isClippable = true;
            }else if( renrinix.getMaximumClips() != 0 && !renrinix.isSoldOut() ){
                isClippable = true;
            }
        }

        return isClippable;
    }

    /**
     * Read only by the next bindRenrinix.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    private boolean isGiftRenrinix(Renrinix renrinix){
        // Promotion, voucher and issued count as gift strategies, compared ignoring case. A null
        // strategy throws here.
        return renrinix.getDistributionStrategy().equalsIgnoreCase("promotion") ||
                renrinix.getDistributionStrategy().equalsIgnoreCase("voucher") ||
                renrinix.getDistributionStrategy().equalsIgnoreCase("issued");
    }

    private boolean isBeamStrategy(Renrinix renrinix){
        return renrinix.getDistributionStrategy().equalsIgnoreCase("beam");
    }

    /**
     * Showing the background sets a white container drawable and gives both buttons one shared
     * margin params object. A later margin change on either button then affects both. Hiding it
     * sets a transparent fill and changes the card's own margins instead, which needs the card to
     * already have MarginLayoutParams from its parent. Neither branch undoes the margins the other
     * one set.
     */
    public void setShowBackground(boolean show){
        if( show ){
            backgroundLayout.setBackgroundResource(R.drawable.clickable_white_container);
            ViewGroup.MarginLayoutParams renrinixClipLayoutParams = (MarginLayoutParams)renrinixClipButton.getLayoutParams();
            renrinixClipLayoutParams.setMargins((int)DimensionUtils.dpToPx(0), (int)DimensionUtils.dpToPx(-1.5f), (int)DimensionUtils.dpToPx(-1.5f), (int)DimensionUtils.dpToPx(-2f));
            renrinixClipButton.setLayoutParams(renrinixClipLayoutParams);

            renrinixUnclipButton.setLayoutParams(renrinixClipLayoutParams);
        }else{
            backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getLayoutParams();
            layoutParams.setMargins((int)DimensionUtils.dpToPx(-1.5f), (int)DimensionUtils.dpToPx(-1.5f), (int)DimensionUtils.dpToPx(-1.5f), (int)DimensionUtils.dpToPx(-2.5f));
            setLayoutParams(layoutParams);

        }
    }

    public void setIsFlat(boolean flat){
        this.flat = flat;
    }

    public void setListIndex( int listIndex ){
        this.listIndex = listIndex;
    }

    public void setProductImageVisible(boolean visible){
        if( visible ){
            renrinixImage.setVisibility(VISIBLE);
            // Hiding the image widens the text column's indent from small_indent to larger_indent.
            // The change is written straight into the existing params object.
            ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) textLayout.getLayoutParams();
            headerParams.leftMargin = (int)(getResources().getDimension(R.dimen.small_indent));
        }else{
            renrinixImage.setVisibility(GONE);
            ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) textLayout.getLayoutParams();
            headerParams.leftMargin = (int)(getResources().getDimension(R.dimen.larger_indent));
        }
    }

    public void setClippableTextVisible(boolean visible){
        if( visible ){
            clippableForText.setVisibility(VISIBLE);
        }else{
            clippableForText.setVisibility(GONE);
        }
    }

    public void setShowExpiry(boolean show){
        this.showExpiry = show;
    }

    public void setInSelectionMode(boolean inSelectionMode) {
        this.inSelectionMode = inSelectionMode;
    }

    /**
     * Sets only the clip button's selected state; nothing else in this class reads it.
     */
    public void setRenrinixSelected(boolean selected) {
        renrinixClipButton.setSelected(selected);
    }

    /**
     * The listener receives whichever button was clicked, clip or unclip, so one listener can tell
     * the two apart.
     */
    public void setSelectionModeListener(View.OnClickListener selectionModeListener) {
        this.selectionModeListener = selectionModeListener;
    }

    public void setShowStateBanner(boolean showStateBanner) {
        this.showStateBanner = showStateBanner;
    }

    /**
     * The value is boxed into the Integer field, so once set it cannot go back to null through
     * this class.
     */
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }
}

/*
 * Builds ready-to-start AnimatorSet objects for the app's screens: action bar search/browse fades,
 * the savings counter bounce, clip count and clip button moves on a RenrinixView, the menu promo
 * panel, four dialog intros, a proceed bar slide and a generic cross-fade. Every public method is
 * static and returns the set without starting it, so the caller decides when to call start(). Side
 * effects such as visibility, enabled state, keyboard and text changes are made in listeners at
 * start or end, not while the set is built. Where a method reads heights, measured sizes or the
 * current translation, it reads them when called, so the views should already be laid out. The
 * nested holder classes are filled by ButterKnife.bind through their ViewBinder classes.
 */
package com.renrinix.renrinix.utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.MenuActivity;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.views.RenrinixView;
import com.renrinix.renrinix.views.SavingsCounterView;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;

import java.util.HashMap;
import java.util.Map;

public class AnimationManager {
    private static Map<String, AnimatorSet> animatorCache = new HashMap<>();

    /**
     * Builds a 1600 ms cycle for two views. firstView scales 0 → 1 over 0–400 ms and back to 0
     * over 400–800 ms, then secondView does the same over 800–1200 and 1200–1600 ms. X and Y use
     * the same values, so each view grows from and shrinks toward its pivot.
     */
    public static AnimatorSet loopScalePulse(final View firstView, final View secondView) {
        ObjectAnimator pulse1Pop = ObjectAnimator.ofPropertyValuesHolder(
                firstView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1));
        pulse1Pop.setInterpolator(new AccelerateDecelerateInterpolator());
        pulse1Pop.setDuration(400);

        ObjectAnimator pulse1Pull = ObjectAnimator.ofPropertyValuesHolder(
                firstView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0));
        pulse1Pull.setInterpolator(new AccelerateDecelerateInterpolator());
        // Starts exactly when the pop ends, because the 400 ms delay equals pulse1Pop's duration.
        // Changing a duration without the matching delays makes the phases overlap or leave gaps.
        pulse1Pull.setStartDelay(400);
        pulse1Pull.setDuration(400);

        ObjectAnimator pulse2Pop = ObjectAnimator.ofPropertyValuesHolder(
                secondView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1));
        pulse2Pop.setInterpolator(new AccelerateDecelerateInterpolator());
        // Delays of 800 and 1200 ms place secondView's grow and shrink after firstView's full
        // cycle.
        pulse2Pop.setStartDelay(800);
        pulse2Pop.setDuration(400);

        ObjectAnimator pulse2Pull = ObjectAnimator.ofPropertyValuesHolder(
                secondView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0));
        pulse2Pull.setInterpolator(new AccelerateDecelerateInterpolator());
        pulse2Pull.setStartDelay(1200);
        pulse2Pull.setDuration(400);

        final AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(pulse1Pop, pulse1Pull, pulse2Pop, pulse2Pull);

        // Restart when finished so the pulse loops
        pulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener holds the set itself, so each end starts the same four animators
                // again from their delays, replaying the 1600 ms cycle.
                pulse.start();
            }
        });

        return pulse;
    }

    /**
     * Cross-fades the action bar from its browse layout to its search layout over 250 ms;
     * fadeToBrowse is the mirror. Both fades start from fixed alphas (search 0, browse 1) rather
     * than the current ones, so a view already at another alpha jumps to that value first.
     */
    public static AnimatorSet fadeToSearch(final SearchActionBarView searchActionBarView) {
        ObjectAnimator fadeSearchLayoutIn = ObjectAnimator.ofFloat(
                searchActionBarView.getSearchLayout(),
                "alpha",
                0,
                1);
        // Both fades last 250 ms and play together, so the two layouts overlap for the whole
        // transition.
        fadeSearchLayoutIn.setDuration(250);

        ObjectAnimator fadeBrowseLayoutOut = ObjectAnimator.ofFloat(
                searchActionBarView.getBrowseLayout(),
                "alpha",
                1,
                0);
        fadeBrowseLayoutOut.setDuration(250);

        final AnimatorSet fadeToSearch = new AnimatorSet();
        fadeToSearch.playTogether(fadeSearchLayoutIn, fadeBrowseLayoutOut);

        fadeToSearch.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both buttons stay disabled for the 250 ms fade, so neither reacts
                // mid-transition. Both layouts are made VISIBLE so the outgoing one can be seen
                // fading while the incoming one appears.
                searchActionBarView.getSearchButton().setEnabled(false);
                searchActionBarView.getCancelSearchButton().setEnabled(false);
                searchActionBarView.getSearchLayout().setVisibility(View.VISIBLE);
                searchActionBarView.getBrowseLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchActionBarView.getSearchButton().setEnabled(true);
                searchActionBarView.getCancelSearchButton().setEnabled(true);
                // Only the browse layout is hidden at the end; the search layout stays VISIBLE at
                // alpha 1. GONE takes it out of layout and touch handling, which an alpha of 0
                // alone would not.
                searchActionBarView.getBrowseLayout().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return fadeToSearch;
    }

    /**
     * Mirror of fadeToSearch: the search layout fades 1 → 0 and the browse layout 0 → 1 over 250
     * ms. Here the search layout is the one set GONE at the end.
     */
    public static AnimatorSet fadeToBrowse(final SearchActionBarView searchActionBarView) {
        ObjectAnimator fadeSearchLayoutOut = ObjectAnimator.ofFloat(
                searchActionBarView.getSearchLayout(),
                "alpha",
                1,
                0);
        fadeSearchLayoutOut.setDuration(250);

        ObjectAnimator fadeBrowseLayoutIn = ObjectAnimator.ofFloat(
                searchActionBarView.getBrowseLayout(),
                "alpha",
                0,
                1);
        fadeBrowseLayoutIn.setDuration(250);

        final AnimatorSet fadeToBrowse = new AnimatorSet();
        fadeToBrowse.playTogether(fadeSearchLayoutOut, fadeBrowseLayoutIn);

        fadeToBrowse.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                searchActionBarView.getSearchButton().setEnabled(false);
                searchActionBarView.getCancelSearchButton().setEnabled(false);
                searchActionBarView.getSearchLayout().setVisibility(View.VISIBLE);
                searchActionBarView.getBrowseLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchActionBarView.getSearchButton().setEnabled(true);
                searchActionBarView.getCancelSearchButton().setEnabled(true);
                // Removing the faded-out search layout with GONE leaves only the browse layout
                // taking part in layout and touches.
                searchActionBarView.getSearchLayout().setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return fadeToBrowse;
    }

    /**
     * Makes the counter text leave upward, drop back in from below with a small overshoot, then
     * flash the colors. The steps are a 125 ms pull-up, a 175 ms drop and 500 ms of color, 800 ms
     * in all. Heights are read once, when this method runs, so both views must already be laid
     * out. Only position and colors change; no text is set here.
     */
    public static AnimatorSet savingsCounterBounce(final SavingsCounterView savingsCounterView, final TextView savingsCounter) {
        Context context = savingsCounter.getContext();
        // Colors are resolved once to ARGB ints. They are kept as Integer because
        // ValueAnimator.ofObject animates Objects, and the update listeners cast back to Integer.
        final Integer WHITE = context.getResources().getColor(R.color.white);
        final Integer GREEN = context.getResources().getColor(R.color.renrinix_green);

        // Pull up
        ValueAnimator pullUp = ValueAnimator.ofFloat(savingsCounterView.getHeight() / 2 - savingsCounter.getHeight() /2,
                -savingsCounterView.getHeight());

        // pullUp moves the text from its vertically centred y (container height / 2 − text height
        // / 2) to −container height, fully above the container. The heights are ints, so each half
        // uses integer division: container 100 and text 41 give 50 − 20 = 30.
        pullUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                savingsCounter.setY(animatedValue);
            }
        });
        // The 125 ms upward move is shorter than the 175 ms drop that follows.
        pullUp.setDuration(125);

        // Bounce down
        ValueAnimator bounceDown = ValueAnimator.ofFloat(savingsCounterView.getHeight(),
                savingsCounterView.getHeight() / 2 - 3 * savingsCounter.getHeight() / 4,
                savingsCounterView.getHeight() / 2 - savingsCounter.getHeight() / 2);

        // bounceDown restarts at y = container height, below the container. It passes a point a
        // quarter text height above centre, then settles on centre. For container 100 and text 40:
        // 100 → 50 − 30 = 20 → 30.
        bounceDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                savingsCounter.setY(animatedValue);
            }
        });
        bounceDown.setDuration(175);

        // Color background
        ValueAnimator backgroundColor = ValueAnimator.ofObject(new ArgbEvaluator(), WHITE, GREEN, WHITE);

        backgroundColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                savingsCounterView.setBackgroundColor((Integer) animation.getAnimatedValue());
                savingsCounterView.invalidate();
            }
        });
        backgroundColor.setDuration(500);

        // Color text
        ValueAnimator textColor = ValueAnimator.ofObject(new ArgbEvaluator(), GREEN, WHITE, GREEN);

        textColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                savingsCounter.setTextColor((Integer)animation.getAnimatedValue());
            }
        });
        textColor.setDuration(500);

        AnimatorSet animateColor = new AnimatorSet();
        animateColor.playTogether(backgroundColor, textColor);

        AnimatorSet bounceAnimation = new AnimatorSet();
        // Sequential play starts the drop only after the pull-up ends, and the colors only after
        // the drop, so the color flash happens with the text already back at centre.
        bounceAnimation.playSequentially(pullUp, bounceDown, animateColor);

        return bounceAnimation;
    }

    /**
     * Chooses the clip animation from the renrinix's current clip count against its maximum clips.
     * Call it after the count has been updated, because the count text is read when the animation
     * starts.
     */
    public static AnimatorSet clipRenrinix(final Renrinix renrinix, final RenrinixView renrinixView) {
        // Every branch below adds at least one animator, so the returned set is never empty.
        // bounceClipCount is built first but only the full-count and final branches play it; in
        // the zero and one branches its text-setting listener never runs. Branches are tested in
        // order, so with an unlimited renrinix forced to a maximum of 1, a count of 1 takes the
        // full-count branch. The count-one branch is reached only when the maximum is not 1, for
        // example a limited renrinix with maximum 3 going from 0 to 1.
        AnimatorSet animatorSet = new AnimatorSet();

        // An unlimited renrinix that can still be clipped is treated as having a single clip.
        if(!renrinix.isLimitedRedemptionStrategy() && renrinix.isClipAvailable()) {
            // This mutates the model itself, so every later read of getMaximumClips on this
            // renrinix returns 1.
            renrinix.setMaximumClips(1);
        }

        // Get the bouncing animation set.
        AnimatorSet bounceClipCount = bounceClipCount(renrinix, renrinixView);

        // Need to adjust currently displayed clip count.
        if(renrinix.getCustomerClipsCount() == renrinix.getMaximumClips()) {
            // All clips used: reveal the unclip controls and bounce the count.
            animatorSet.playTogether(
                    AnimationManager.revealClipButtons(renrinixView),
                    bounceClipCount);
        }
        else if(renrinix.getCustomerClipsCount() == 0) {
            // No clips: hide the clip buttons; for limited coupgons also move the clip count circle up.

            if(renrinix.isLimitedRedemptionStrategy()) {
                // While hideClipButtons brings the clip button from the dpToPx(-85) offset back to
                // 0, the circle moves from 0 up by that same offset. Both run for 350 ms.
                ObjectAnimator translateClipCircle = ObjectAnimator.ofFloat(
                        renrinixView.clipCountCircle,
                        "translationY",
                        0,
                        DimensionUtils.dpToPx(-85));
                // AnticipateInterpolator pulls the circle slightly the other way before it rises.
                translateClipCircle.setInterpolator(new AnticipateInterpolator());
                translateClipCircle.setDuration(350);

                animatorSet.playTogether(
                        AnimationManager.hideClipButtons(renrinixView),
                        translateClipCircle);
            }
            else {
                // An unlimited renrinix at zero only hides the buttons; its circle does not move.
                animatorSet.playTogether(
                        AnimationManager.hideClipButtons(renrinixView));
            }
        }
        else if(renrinix.getCustomerClipsCount() == 1) {
            // Move the clip count circle back into place.
            ObjectAnimator translateClipCircle = ObjectAnimator.ofFloat(
                    renrinixView.clipCountCircle,
                    "translationY",
                    DimensionUtils.dpToPx(-85),
                    0);
            // Returns the circle from the −85 offset to 0 with an overshoot, undoing the
            // zero-count move. ObjectAnimator jumps to the given start value, so the circle snaps
            // to −85 first if it was not already there.
            translateClipCircle.setInterpolator(new OvershootInterpolator());
            translateClipCircle.setDuration(350);

            // This branch has no bounceClipCount, so it writes the count itself. The listener is
            // on the outer set, so the text changes as the whole set starts.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Set the count text as the animation starts.
                    renrinixView.clipCountText.setText(
                            String.valueOf(renrinix.getCustomerClipsCount())
                    );
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            // Only the circle moves here; the clip buttons keep their current translations.
            animatorSet.playTogether(
                    translateClipCircle);
        }
        else {
            // Bounce to the new count.
            animatorSet.playTogether(
                    bounceClipCount);
        }

        return animatorSet;
    }

    /**
     * Nudges the count text down by the dpToPx(10) offset and back to 0 over 350 ms. The values
     * pass 0, 10, 0 at even fractions, and OvershootInterpolator carries the last leg briefly past
     * 0 before it settles.
     */
    public static AnimatorSet bounceClipCount(final Renrinix renrinix, final RenrinixView renrinixView) {
        // Set up animation for the bounce effect.
        ObjectAnimator bounceClipText = ObjectAnimator.ofFloat(
                renrinixView.clipCountText,
                "translationY",
                0,
                DimensionUtils.dpToPx(10),
                0);
        bounceClipText.setInterpolator(new OvershootInterpolator());
        bounceClipText.setDuration(350);

        final AnimatorSet bounceClipCount = new AnimatorSet();
        bounceClipCount.playTogether(bounceClipText);
        bounceClipCount.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // String.valueOf is needed because setText with an int would be taken as a string
                // resource id. The count is read from the model at start time, not when the set
                // was built.
                renrinixView.clipCountText.setText(String.valueOf(renrinix.getCustomerClipsCount()));
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return bounceClipCount;
    }

    /**
     * The clip button moves from 0 up to the dpToPx(-85) offset while the unclip button and its
     * text rise from +85 to 0. All three take 350 ms with overshoot, so the unclip controls slide
     * up into view as the clip button leaves.
     */
    public static AnimatorSet revealClipButtons(final RenrinixView renrinixView) {
        ObjectAnimator translateClipButton = ObjectAnimator.ofFloat(
                renrinixView.renrinixClipButton,
                "translationY",
                0,
                DimensionUtils.dpToPx(-85));
        translateClipButton.setInterpolator(new OvershootInterpolator());
        translateClipButton.setDuration(350);

        ObjectAnimator translateUnclipButton = ObjectAnimator.ofFloat(
                renrinixView.renrinixUnclipButton,
                "translationY",
                DimensionUtils.dpToPx(85),
                0);
        translateUnclipButton.setInterpolator(new OvershootInterpolator());
        translateUnclipButton.setDuration(350);

        ObjectAnimator translateUnclipText = ObjectAnimator.ofFloat(
                renrinixView.unclipText,
                "translationY",
                DimensionUtils.dpToPx(85),
                0);
        translateUnclipText.setInterpolator(new OvershootInterpolator());
        translateUnclipText.setDuration(350);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translateClipButton,
                translateUnclipButton,
                translateUnclipText);

        return animatorSet;
    }

    /**
     * Exact reverse of revealClipButtons with AnticipateInterpolator: the clip button goes −85 → 0
     * and the unclip button and text go 0 → +85. Both methods start from fixed values, so running
     * one without the other having run first makes the views jump to those start values.
     */
    public static AnimatorSet hideClipButtons(final RenrinixView renrinixView) {
        ObjectAnimator clipButtonTranslate = ObjectAnimator.ofFloat(
                renrinixView.renrinixClipButton,
                "translationY",
                DimensionUtils.dpToPx(-85),
                0);
        clipButtonTranslate.setInterpolator(new AnticipateInterpolator());
        clipButtonTranslate.setDuration(350);

        ObjectAnimator undoButtonTranslate = ObjectAnimator.ofFloat(
                renrinixView.renrinixUnclipButton,
                "translationY",
                0,
                DimensionUtils.dpToPx(85));
        undoButtonTranslate.setInterpolator(new AnticipateInterpolator());
        undoButtonTranslate.setDuration(350);

        ObjectAnimator undoTextTranslate = ObjectAnimator.ofFloat(
                renrinixView.unclipText,
                "translationY",
                0,
                DimensionUtils.dpToPx(85));
        undoTextTranslate.setInterpolator(new AnticipateInterpolator());
        undoTextTranslate.setDuration(350);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                undoButtonTranslate,
                clipButtonTranslate,
                undoTextTranslate);

        return animatorSet;
    }

    /**
     * Binds a new MenuViewHolder against the activity on every call, so the views are looked up
     * each time and nothing is shared between show and hide. Over 250 ms the main layout slides up
     * by the dpToPx(-160) offset while the promo layout fades 0 → 1.
     */
    public static AnimatorSet showPromo(final MenuActivity menuActivity) {
        final MenuViewHolder menuViewHolder = new MenuViewHolder();
        ButterKnife.bind(menuViewHolder, menuActivity);

        ObjectAnimator translateMain = ObjectAnimator.ofFloat(
                menuViewHolder.mainLayout,
                "translationY",
                0,
                DimensionUtils.dpToPx(-160));
        translateMain.setDuration(250);

        ObjectAnimator fadePromoIn = ObjectAnimator.ofFloat(
                menuViewHolder.promoLayout,
                "alpha",
                0,
                1);
        fadePromoIn.setDuration(250);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateMain, fadePromoIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The promo layout must become VISIBLE before the first frame, or its fade would
                // not be seen. The keyboard is opened for the promo field at the same moment.
                menuViewHolder.promoLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(menuActivity, menuViewHolder.promoField);
            }

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return animatorSet;
    }

    /**
     * Reverse of showPromo: the main layout returns from −160 to 0 and the promo layout fades 1 →
     * 0 over 250 ms. The keyboard closes as soon as the set starts, before the layout has moved.
     */
    public static AnimatorSet hidePromo(final MenuActivity activity) {
        final MenuViewHolder menuViewHolder = new MenuViewHolder();
        ButterKnife.bind(menuViewHolder, activity);

        ObjectAnimator translateMain = ObjectAnimator.ofFloat(
                menuViewHolder.mainLayout,
                "translationY",
                DimensionUtils.dpToPx(-160),
                0);
        translateMain.setDuration(250);

        ObjectAnimator fadePromoOut = ObjectAnimator.ofFloat(
                menuViewHolder.promoLayout,
                "alpha",
                1,
                0);
        fadePromoOut.setDuration(250);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateMain, fadePromoOut);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                KeyboardUtils.hideKeyboard(activity);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is set GONE only after the fade, so it stays visible while fading.
                // Animator also calls onAnimationEnd after a cancel, so a cancelled hide still
                // ends with it GONE.
                menuViewHolder.promoLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return animatorSet;
    }


    /**
     * Timeline in ms: the gift slides in over 0–450, the pulse runs 200–650, and the check fades
     * 375–600 and flies up 375–711. The two texts then fade in over the next 650 ms, about 1361 ms
     * in all.
     */
    public static AnimatorSet playPromoDialogAnimation(View v) {
        // Create view holder
        PromoDialogViewHolder viewHolder = new PromoDialogViewHolder();
        ButterKnife.bind(viewHolder, v);

        // Animate gift box
        ObjectAnimator giftSlide = ObjectAnimator.ofFloat(
                viewHolder.giftImage,
                "translationX",
                DimensionUtils.dpToPx(-500),
                0
        );

        // Tension 0.7 is below OvershootInterpolator's default of 2, so the gift passes its rest
        // position only slightly.
        OvershootInterpolator giftSlideInterpolator = new OvershootInterpolator(0.7f);
        giftSlide.setInterpolator(giftSlideInterpolator);
        giftSlide.setDuration(450);

        // Prepare for check pop (and pulse)
        PropertyValuesHolder pulseScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 20);
        PropertyValuesHolder pulseScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 20);
        // The alpha keyframes sit at even fractions of the 450 ms: 0.2, 0.5, 0.2, then 0. Scale
        // grows 1 → 20 over the same span, so the pulse ends invisible at its largest size.
        PropertyValuesHolder pulseAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.5f, 0.2f, 0f);
        ObjectAnimator pulseBehindFade = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.pulseView,
                pulseScaleXHolder,
                pulseScaleYHolder,
                pulseAlphaHolder
        );

        AccelerateDecelerateInterpolator pulseInterpolator = new AccelerateDecelerateInterpolator();
        pulseBehindFade.setInterpolator(pulseInterpolator);
        // Starts 200 ms into the gift slide and ends at 650 ms.
        pulseBehindFade.setStartDelay(200);
        pulseBehindFade.setDuration(450);

        // Fade check image in
        ObjectAnimator fadeInCheck = ObjectAnimator.ofFloat(
                viewHolder.checkImage,
                "alpha",
                0.5f,
                1
        );
        // The fade and the fly both start at 375 ms. The fade runs from half opacity for 450 / 2 =
        // 225 ms, ending at 600 ms.
        fadeInCheck.setStartDelay(375);
        fadeInCheck.setDuration(450 / 2);

        // Fly check image up
        ObjectAnimator checkFlyUp = ObjectAnimator.ofFloat(
                viewHolder.checkImage,
                "translationY",
                0,
                DimensionUtils.dpToPx(-120)
        );

        OvershootInterpolator checkFlyUpInterpolator = new OvershootInterpolator(2f);
        checkFlyUp.setInterpolator(checkFlyUpInterpolator);
        checkFlyUp.setStartDelay(375);
        // 450 / 4 * 3 is integer math: 450 / 4 = 112, times 3 = 336 ms. The check therefore stops
        // at 375 + 336 = 711 ms, the latest end in the gift set.
        checkFlyUp.setDuration(450 / 4 * 3);

        // Play all animations together
        AnimatorSet gift = new AnimatorSet();
        // A set of delayed children ends when its last child ends, so gift lasts 711 ms.
        gift.playTogether(giftSlide, pulseBehindFade, checkFlyUp, fadeInCheck);

        // Fade pop-up texts in
        ObjectAnimator fadeInPopupHeaderText = ObjectAnimator.ofFloat(
                viewHolder.headerText,
                "alpha",
                0,
                1
        );

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        fadeInPopupHeaderText.setInterpolator(decelerateInterpolator);
        // Both texts fade over 650 ms (200 + 450) and share one DecelerateInterpolator, which
        // keeps no per-animation state.
        fadeInPopupHeaderText.setDuration(200 + 450);

        ObjectAnimator fadeInPopupSubtitleText = ObjectAnimator.ofFloat(
                viewHolder.subheaderText,
                "alpha",
                0,
                1
        );

        fadeInPopupSubtitleText.setInterpolator(decelerateInterpolator);
        // A zero delay keeps the subheader in step with the header.
        fadeInPopupSubtitleText.setStartDelay(0);
        fadeInPopupSubtitleText.setDuration(450 + 200);

        AnimatorSet text = new AnimatorSet();
        text.playTogether(fadeInPopupHeaderText, fadeInPopupSubtitleText);

        // Play the text animations after the picture ones.
        AnimatorSet compositeAnimator = new AnimatorSet();
        // The text set begins only after all four image animators finish.
        compositeAnimator.playSequentially(gift, text);

        return compositeAnimator;
    }

    /**
     * Timeline in ms: the pin falls 0–450, the shadow grows 225–450, the pin squashes 400–625, the
     * pulse runs 375–825 and the check fades in 750–975. The texts then fade over 650 ms, 1625 ms
     * in all.
     */
    public static AnimatorSet playSuggestStoresAnimation(View v) {
        // Create view holder
        SuggestStoresDialogViewHolder viewHolder = new SuggestStoresDialogViewHolder();
        ButterKnife.bind(viewHolder, v);

        // Prepare pin image
        int pinPivot = viewHolder.pinImage.getMeasuredHeight();
        // A pivot at the pin's measured height puts the scale origin on its bottom edge, so the
        // later scaleY squash keeps the base in place. Measured sizes are read now; an unmeasured
        // view reports 0 and the pivots end up at 0.
        viewHolder.pinImage.setPivotY(pinPivot);

        // Prepare pin's shadow
        int shadowPivot = viewHolder.shadowView.getMeasuredWidth();
        // The shadow's pivotY reuses the pin's height rather than its own, and pivotX is half the
        // shadow's width. The shadow therefore grows outward from its horizontal centre.
        viewHolder.shadowView.setPivotY(pinPivot);
        viewHolder.shadowView.setPivotX(shadowPivot / 2f);

        // Create fall animation
        ObjectAnimator fall = ObjectAnimator.ofFloat(
                viewHolder.pinImage,
                "translationY",
                DimensionUtils.dpToPx(-500),
                0
        );

        AccelerateInterpolator fallInterpolator = new AccelerateInterpolator();
        fall.setInterpolator(fallInterpolator);
        // An accelerating fall from the dpToPx(-500) offset lands at 450 ms.
        fall.setDuration(450);

        // Create shadow animation
        PropertyValuesHolder shadowScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder shadowScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator shadowPopUp = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.shadowView,
                shadowScaleXHolder,
                shadowScaleYHolder
        );

        AccelerateInterpolator shadowPopUpInterpolator = new AccelerateInterpolator();
        shadowPopUp.setInterpolator(shadowPopUpInterpolator);
        // The shadow grows 0 → 1 during the second half of the fall, 225–450 ms, ending as the pin
        // lands.
        shadowPopUp.setStartDelay(450 / 2);
        shadowPopUp.setDuration(450 / 2);

        // Create bounce effect
        ObjectAnimator bounce = ObjectAnimator.ofFloat(
                viewHolder.pinImage,
                "scaleY",
                1,
                0.8f,
                1
        );

        AccelerateDecelerateInterpolator bounceInterpolator = new AccelerateDecelerateInterpolator();
        bounce.setInterpolator(bounceInterpolator);
        // The squash 1 → 0.8 → 1 starts at 400 ms, just before the pin lands at 450 ms, and runs
        // for 225 ms.
        bounce.setStartDelay(400);
        bounce.setDuration(450 / 2);

        // Create pulse effect
        PropertyValuesHolder pulseScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 25);
        PropertyValuesHolder pulseScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 25);
        PropertyValuesHolder pulseAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.5f, 0.2f, 0f);
        ObjectAnimator pulseBehindFade = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.pulseView,
                pulseScaleXHolder,
                pulseScaleYHolder,
                pulseAlphaHolder
        );

        AccelerateDecelerateInterpolator pulseInterpolator = new AccelerateDecelerateInterpolator();
        pulseBehindFade.setInterpolator(pulseInterpolator);
        pulseBehindFade.setStartDelay(375);
        // The pulse runs 375–825 ms and grows to scale 25, larger than the 20 used in the promo
        // and sign-up dialogs.
        pulseBehindFade.setDuration(450);

        // Fade in check image
        ObjectAnimator fadeInCheck = ObjectAnimator.ofFloat(
                viewHolder.checkImage,
                "alpha",
                0,
                1
        );
        // The check starts at 750 ms (300 + 450) and fades over 225 ms, ending at 975 ms, the last
        // child of pin.
        fadeInCheck.setStartDelay(300 + 450);
        fadeInCheck.setDuration(450 / 2);

        // Play all animations together
        AnimatorSet pin = new AnimatorSet();
        pin.playTogether(fall, shadowPopUp, bounce, pulseBehindFade, fadeInCheck);

        // Fade pop-up texts in
        ObjectAnimator fadeInPopupHeaderText = ObjectAnimator.ofFloat(
                viewHolder.headerText,
                "alpha",
                0,
                1
        );

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        fadeInPopupHeaderText.setInterpolator(decelerateInterpolator);
        fadeInPopupHeaderText.setDuration(200 + 450);

        ObjectAnimator fadeInPopupSubtitleText = ObjectAnimator.ofFloat(
                viewHolder.subheaderText,
                "alpha",
                0,
                1
        );

        fadeInPopupSubtitleText.setInterpolator(decelerateInterpolator);
        fadeInPopupSubtitleText.setStartDelay(0);
        fadeInPopupSubtitleText.setDuration(450 + 200);

        AnimatorSet text = new AnimatorSet();
        text.playTogether(fadeInPopupHeaderText, fadeInPopupSubtitleText);

        // Play the text animations after the picture ones.
        AnimatorSet compositeAnimator = new AnimatorSet();
        // The texts start after pin's 975 ms.
        compositeAnimator.playSequentially(pin, text);

        return compositeAnimator;
    }

    /**
     * Timeline in ms: the circle grows 0–350, the pulse runs 0–450 and the check fades in 450–675.
     * The texts then fade over 650 ms, 1325 ms in all.
     */
    public static AnimatorSet playSignUpAnimation(View v) {
        // Create view holder
        SignUpDialogViewHolder viewHolder = new SignUpDialogViewHolder();
        ButterKnife.bind(viewHolder, v);

        // Draw circle
        PropertyValuesHolder circleScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 0.4f, 0.8f, 1.2f, 1);
        // Five keyframes at even fractions grow the circle past full size to 1.2 and back to 1
        // within 350 ms. No interpolator is set, so the animator's default applies.
        PropertyValuesHolder circleScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 0.4f, 0.8f, 1.2f, 1);
        ObjectAnimator drawCircle = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.circleImage,
                circleScaleXHolder,
                circleScaleYHolder
        );
        drawCircle.setDuration(350);

        // Pulse behind the check mark
        PropertyValuesHolder pulseScaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 20);
        PropertyValuesHolder pulseScaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 20);
        PropertyValuesHolder pulseAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 0.5f, 0.2f, 0f);
        ObjectAnimator pulseBehindFade = ObjectAnimator.ofPropertyValuesHolder(
                viewHolder.pulseView,
                pulseScaleXHolder,
                pulseScaleYHolder,
                pulseAlphaHolder
        );

        AccelerateDecelerateInterpolator pulseInterpolator = new AccelerateDecelerateInterpolator();
        pulseBehindFade.setInterpolator(pulseInterpolator);
        // With no start delay, the pulse runs 0–450 ms alongside the circle.
        pulseBehindFade.setDuration(450);

        // Fade in check mark
        ObjectAnimator fadeInCheck = ObjectAnimator.ofFloat(
                viewHolder.checkImage,
                "alpha",
                0,
                1
        );
        // The check fades in from 450 ms, when the pulse ends, for 225 ms.
        fadeInCheck.setStartDelay(450);
        fadeInCheck.setDuration(450 / 2);

        // Compose animations
        AnimatorSet draw = new AnimatorSet();
        draw.playTogether(drawCircle, pulseBehindFade, fadeInCheck);

        // Fade pop-up texts in
        ObjectAnimator fadeInPopupHeaderText = ObjectAnimator.ofFloat(
                viewHolder.headerText,
                "alpha",
                0,
                1
        );

        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        fadeInPopupHeaderText.setInterpolator(decelerateInterpolator);
        fadeInPopupHeaderText.setDuration(200 + 450);

        ObjectAnimator fadeInPopupSubtitleText = ObjectAnimator.ofFloat(
                viewHolder.subheaderText,
                "alpha",
                0,
                1
        );

        fadeInPopupSubtitleText.setInterpolator(decelerateInterpolator);
        fadeInPopupSubtitleText.setStartDelay(0);
        fadeInPopupSubtitleText.setDuration(450 + 200);

        AnimatorSet text = new AnimatorSet();
        text.playTogether(fadeInPopupHeaderText, fadeInPopupSubtitleText);

        // Play the drawing, then the text
        AnimatorSet checkPop = new AnimatorSet();
        // The text starts after draw's 675 ms and finishes at 1325 ms.
        checkPop.playSequentially(draw, text);

        return checkPop;
    }


    /**
     * Slides the bar from its current translationY back to 0, with a duration proportional to the
     * distance left at 500 ms per full bar height. With height 120 px and translation 60 px: 60 /
     * 120 × 500 = 250 ms. A bar already at 0 gets 0 ms.
     */
    public static AnimatorSet slideProceedBarIn(View proceedBar) {
        float proceedBarHeight = proceedBar.getResources().getDimension(R.dimen.bottom_proceed_bar_height);
        float currentTranslation = proceedBar.getTranslationY();

        int veryFastTime = 500;
        // The int cast truncates: 40 / 120 × 500 = 166.67 becomes 166 ms.
        int time = (int)(currentTranslation / proceedBarHeight * veryFastTime);

        AnimatorSet slideInAnimation = new AnimatorSet();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(
                proceedBar,
                "translationY",
                currentTranslation,
                0
        );

        DecelerateInterpolator slideInInterpolatorFast = new DecelerateInterpolator();
        slideIn.setInterpolator(slideInInterpolatorFast);
        slideIn.setDuration(time);

        slideInAnimation.playTogether(slideIn);

        return slideInAnimation;
    }

    /**
     * Slides from the current translationY to the bar height, which puts it one full height below
     * its rest position. With height 120 and translation 30: (1 − 0.25) × 500 = 375 ms. A bar
     * already at 120 gets 0 ms.
     */
    public static AnimatorSet slideProceedBarOut(View proceedBar) {
        float proceedBarHeight = proceedBar.getResources().getDimension(R.dimen.bottom_proceed_bar_height);
        float currentTranslation = proceedBar.getTranslationY();

        int veryFastTime = 500;
        int time = (int)((1 - currentTranslation / proceedBarHeight) * veryFastTime); // equal to linear speed

        AnimatorSet slideOutAnimation = new AnimatorSet();
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(
                proceedBar,
                "translationY",
                currentTranslation,
                proceedBarHeight
        );

        DecelerateInterpolator slideOutInterpolator = new DecelerateInterpolator();
        slideOut.setInterpolator(slideOutInterpolator);
        slideOut.setDuration(time);

        slideOutAnimation.playTogether(slideOut);

        return slideOutAnimation;
    }


    /**
     * The phone slides in from the right by the dpToPx(300) offset while the till slides in from
     * the left by the same offset, both over 1250 ms decelerating. The QR code follows from the
     * left.
     */
    public static AnimatorSet playScanTutorialAnimation(View v) {
        // Create view holder
        ScanTutorialDialogViewHolder viewHolder = new ScanTutorialDialogViewHolder();
        ButterKnife.bind(viewHolder, v);

        // Slide phone in
        float extraOffset = DimensionUtils.dpToPx(300);
        // The QR code starts only 140 from its place, not 300, so it travels a shorter distance in
        // its shorter time.
        float qrCodeExtraOffset = DimensionUtils.dpToPx(140);

        ObjectAnimator phoneSlideIn = ObjectAnimator.ofFloat(
                viewHolder.phoneLayout,
                "translationX",
                extraOffset,
                0
        );

        DecelerateInterpolator phoneSlideInInterpolator = new DecelerateInterpolator();
        phoneSlideIn.setInterpolator(phoneSlideInInterpolator);
        phoneSlideIn.setDuration(1250);

        // Slide till in
        ObjectAnimator tillSlideIn = ObjectAnimator.ofFloat(
                viewHolder.tillImage,
                "translationX",
                -extraOffset,
                0
        );

        DecelerateInterpolator tillSlideInInterpolator = new DecelerateInterpolator();
        tillSlideIn.setInterpolator(tillSlideInInterpolator);
        tillSlideIn.setDuration(1250);

        // Slide qr code in
        ObjectAnimator qrCodeSlideIn = ObjectAnimator.ofFloat(
                viewHolder.qrCode,
                "translationX",
                -qrCodeExtraOffset,
                0
        );

        DecelerateInterpolator qrCodeSlideInInterpolator = new DecelerateInterpolator();
        qrCodeSlideIn.setInterpolator(qrCodeSlideInInterpolator);
        // Starts at 625 ms and runs 625 ms, so it lands at 1250 ms together with the phone and the
        // till.
        qrCodeSlideIn.setStartDelay(625);
        qrCodeSlideIn.setDuration(625);

        // Play animations
        AnimatorSet phoneSlide = new AnimatorSet();
        // The set has no listener, so visibility of the three views is left as it was.
        phoneSlide.playTogether(phoneSlideIn, tillSlideIn, qrCodeSlideIn);

        return phoneSlide;
    }

    /**
     * Fades one view out and another in, both over the given duration in milliseconds. The alphas
     * start from fixed values (1 and 0), not the current ones.
     */
    public static AnimatorSet crossFade(final View fadeOut, final View fadeIn, int duration) {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(
            fadeOut,
            "alpha",
            1,
            0
        );
        fadeOutAnimator.setDuration(duration);

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(
            fadeIn,
            "alpha",
            0,
            1
        );
        fadeInAnimator.setDuration(duration);

        final AnimatorSet animators = new AnimatorSet();
        animators.playTogether(fadeOutAnimator, fadeInAnimator);

        animators.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // fadeIn must be VISIBLE before the first frame, or its rising alpha would not
                // show.
                fadeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the faded view's space in the layout, so
                // neighbouring views do not shift. A cancel also reaches onAnimationEnd, so the
                // view is hidden then too.
                fadeOut.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        return animators;
    }


    /**
     * Holds the menu activity's views that showPromo and hidePromo animate. The fields are
     * package-private so the ViewBinder in this package can assign them.
     */
    static class MenuViewHolder {
        @Bind(R.id.mainLayout)       RelativeLayout mainLayout;
        @Bind(R.id.menuBottomLayout) RelativeLayout bottomLayout;
        @Bind(R.id.menuPromoLayout)  LinearLayout   promoLayout;
        @Bind(R.id.menuPromoCodeField) EditText promoField;
    }

    /**
     * Filled by ButterKnife.bind on the dialog's root view in playPromoDialogAnimation. pulseView
     * is a plain View, so its binder assigns it without a cast.
     */
    static class PromoDialogViewHolder {
        @Bind(R.id.promoDialogGift)           ImageView giftImage;
        @Bind(R.id.promoDialogTextHeader)     TextView  headerText;
        @Bind(R.id.promoDialogTextSubheader)  TextView  subheaderText;
        @Bind(R.id.promoDialogCheck)          ImageView checkImage;
        @Bind(R.id.promoDialogPulse)          View      pulseView;
    }

    /**
     * Filled in playSuggestStoresAnimation. pinImage and shadowView must be measured before their
     * pivots are set.
     */
    static class SuggestStoresDialogViewHolder {
        @Bind(R.id.suggestDialogPin)           ImageView pinImage;
        @Bind(R.id.suggestDialogShadow)        ImageView shadowView;
        @Bind(R.id.suggestDialogTextHeader)    TextView  headerText;
        @Bind(R.id.suggestDialogTextSubheader) TextView  subheaderText;
        @Bind(R.id.suggestDialogCheck)         ImageView checkImage;
        @Bind(R.id.suggestDialogPulse)         View      pulseView;
    }

    /**
     * Filled in playSignUpAnimation. circleImage, pulseView and checkImage form the drawing step,
     * and the two texts form the text step.
     */
    static class SignUpDialogViewHolder {
        @Bind(R.id.signUpDialogTextHeader)     TextView  headerText;
        @Bind(R.id.signUpDialogTextSubheader)  TextView  subheaderText;
        @Bind(R.id.signUpDialogCircle)         ImageView circleImage;
        @Bind(R.id.signUpDialogCheck)          ImageView checkImage;
        @Bind(R.id.signUpDialogPulse)          View      pulseView;
    }

    /**
     * Filled in playScanTutorialAnimation, which only changes translationX on these three views.
     */
    static class ScanTutorialDialogViewHolder {
        @Bind(R.id.scanTutorialPhoneLayout) RelativeLayout phoneLayout;
        @Bind(R.id.scanTutorialTillImage)   ImageView      tillImage;
        @Bind(R.id.scanTutorialQrCode)      ImageView      qrCode;
    }

}

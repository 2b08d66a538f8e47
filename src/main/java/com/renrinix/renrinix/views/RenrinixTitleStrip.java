/*
 * A tab strip for a ViewPager, built from two stacked rows of the same titles: a dark-text row and
 * a white-text row. setViewPager makes the strip the pager's page listener and fills both rows
 * from the adapter. After the next layout, updateIndicator records each title's width and shifts
 * both rows so the current title sits in the middle. It also sizes the selection indicator to that
 * title and clips the white row to the indicator's area, so white text appears only there. While
 * paging, onPageScrolled blends the same values between adjacent titles, and every page event is
 * forwarded to an optional outside listener.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrinix.renrinix.R;

import java.util.ArrayList;
import java.util.List;

public class RenrinixTitleStrip extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both rows are ClippingLinearLayouts so the white row can be clipped on old API levels too.
     */
    private ClippingLinearLayout whiteContainer;
    private ClippingLinearLayout blackContainer;
    /**
     * Its layout params are replaced with RelativeLayout params on each update, so it is expected
     * to sit in a RelativeLayout.
     */
    private View selectionIndicator;
    private ViewPager pager;
    /**
     * Outside listener; the strip takes the pager's own listener slot and forwards every event
     * here.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private List<ClippingLinearLayout> whiteTitles;
    private List<ClippingLinearLayout> blackTitles;
    /**
     * Width of each white title item in pixels, indexed by page; only updateIndicator fills it, so
     * it stays empty until the first layout after populateTitles.
     */
    private List<Integer> titleWidths;
    private int leftPadding;
    private int rightPadding;
    private int leftInset;
    private int rightInset;
    private boolean matchChildWidth = false;
    /**
     * One Rect reused for every clip update and mutated in place each time.
     */
    private Rect clipBounds = new Rect();
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the page index set in populateTitles; the cast unboxes it, so a view
            // without an Integer tag would throw.
            int pageIndex = (int) v.getTag();
            pager.setCurrentItem(pageIndex);
        }
    };

    public RenrinixTitleStrip(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RenrinixTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RenrinixTitleStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available the containers stay null, and the whiteContainer checks in
        // populateTitles and updateIndicator then skip all work.
        if (inflater != null) {
            inflater.inflate(R.layout.view_my_coupgons_title_strip, this);
            whiteContainer = (ClippingLinearLayout) findViewById(R.id.titles_white_container);
            blackContainer = (ClippingLinearLayout) findViewById(R.id.titles_black_container);
            selectionIndicator = findViewById(R.id.selectionIndicator);
            whiteTitles = new ArrayList<ClippingLinearLayout>();
            blackTitles = new ArrayList<ClippingLinearLayout>();
            titleWidths = new ArrayList<Integer>();
        }
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When matchChildWidth is on and the width is constrained, a first child narrower than the
        // strip is measured again at exactly the strip width minus both insets.
        if (matchChildWidth && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                int parentWidth = getMeasuredWidth();
                int childWidth = child.getMeasuredWidth();
                if (childWidth < parentWidth) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                    int horizontalPadding = leftPadding + rightPadding;
                    int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, horizontalPadding, layoutParams.height);
                    int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - leftInset - rightInset, MeasureSpec.EXACTLY);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        int horizontalPadding = leftPadding + rightPadding;
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, horizontalPadding, layoutParams.height);
        // Width is left UNSPECIFIED, so the child takes its natural width rather than being capped
        // at the strip's.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(
            View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
        int horizontalPadding = leftPadding + rightPadding + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + heightUsed;
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, horizontalPadding, marginLayoutParams.height);
        // As in measureChild, the width mode is UNSPECIFIED, so a title row can measure wider than
        // the strip; FrameLayout.onMeasure measures its children through this method.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(marginLayoutParams.leftMargin + marginLayoutParams.rightMargin, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    public void populateTitles() {
        if (pager != null && pager.getAdapter() != null && whiteContainer != null) {
            whiteContainer.removeAllViews();
            whiteTitles.removeAll(whiteTitles);
            blackContainer.removeAllViews();
            blackTitles.removeAll(blackTitles);
            for (int i = 0; i < pager.getAdapter().getCount(); i ++) {
                // Inflated with a null root, so the item's layout_ attributes are dropped and
                // addView supplies the container's default params.
                ClippingLinearLayout whiteTitle = (ClippingLinearLayout) inflater.inflate(R.layout.item_my_coupgons_title_strip, null);
                TextView whiteTitleText = (TextView) whiteTitle.findViewById(R.id.titleStripText);
                ClippingLinearLayout blackTitle = (ClippingLinearLayout) inflater.inflate(R.layout.item_my_coupgons_title_strip, null);
                TextView blackTitleText = (TextView) blackTitle.findViewById(R.id.titleStripText);
                // Both rows get the same title and index tag, so their items line up one to one;
                // only the white text gets the click listener.
                whiteTitleText.setText(pager.getAdapter().getPageTitle(i));
                whiteTitleText.setTag(i);
                whiteTitleText.setOnClickListener(tabClickListener);
                whiteTitleText.setTextColor(Color.WHITE);
                blackTitleText.setText(pager.getAdapter().getPageTitle(i));
                blackTitleText.setTag(i);
                blackTitleText.setTextColor(getResources().getColor(R.color.very_dark_grey_text));
                whiteTitles.add(whiteTitle);
                whiteContainer.addView(whiteTitle);
                blackTitles.add(blackTitle);
                blackContainer.addView(blackTitle);
            }
            ViewTreeObserver vto = getViewTreeObserver();
            // Widths are zero until the new items are laid out, so the indicator update waits for
            // the next global layout, and the listener removes itself so it runs once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    updateIndicator();
                }
            });
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener replaces any listener already on the pager, so other code should
        // register through this strip's setOnPageChangeListener to keep receiving events.
        this.pager.setOnPageChangeListener(this);
        populateTitles();
    }

    public ViewPager getViewPager() {
        return this.pager;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return pageListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @SuppressWarnings("deprecation")
    private void updateIndicator() {
        // Needs at least one page, and whiteTitles must already hold one item per page, as
        // populateTitles leaves it.
        if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && whiteContainer != null) {
            titleWidths.clear();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                LinearLayout theTitle = whiteTitles.get(i);
                // Width of the whole item, not just its text; the indicator below uses the text
                // view's width.
                int tabWidth = theTitle.getWidth();
                titleWidths.add(tabWidth);
            }
            int currentIndex = pager.getCurrentItem();
            // With a strip 400 wide and titles 100, 80 and 120 wide, index 1 gives 200 - 100 - 40
            // = 60, placing that title at 160..240, centered on 200.
            float centeredOffset = getCenteredOffset(currentIndex);
            whiteContainer.setTranslationX(centeredOffset);
            blackContainer.setTranslationX(centeredOffset);
            ClippingLinearLayout theTitle = whiteTitles.get(currentIndex);
            TextView theTitleText = (TextView) theTitle.findViewById(R.id.titleStripText);
            int tabWidth = theTitleText.getWidth();
            int tabHeight = theTitleText.getHeight();
            selectionIndicator.setTranslationX(getIndicatorOffset(tabWidth));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth, tabHeight);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            selectionIndicator.setLayoutParams(layoutParams);
            // The clip rect is in the row's own coordinates: undoing the translation of 60 and
            // centering an 80-wide text in a 400 strip gives 100..180, the title's span within the
            // row.
            clipBounds.left = (int) -centeredOffset + (getWidth() - tabWidth) / 2;
            clipBounds.right = clipBounds.left + tabWidth;
            clipBounds.top = 0;
            clipBounds.bottom = whiteContainer.getHeight();
            whiteContainer.setClipBounds(clipBounds);
            // Brought to front so the clipped white row draws over the dark row, showing white
            // text only inside the indicator's box.
            whiteContainer.bringToFront();
        }
    }

    private void setCurrentItem(int currentIndex) {
        if (pager != null && pager.getAdapter() != null) {
            int numTitles = pager.getAdapter().getCount();
            for (int i = 0; i < numTitles; i++) {
                ClippingLinearLayout clippingLayout = whiteTitles.get(i);
            }
        }
    }

    private float getTitleOffset(int position) {
        // Sums the widths of the titles before position, clamped to the last index; for widths
        // 100, 80 and 120, position 2 gives 180 and position 5 gives 180 too.
        int adjustedTiles = position >= titleWidths.size() ? titleWidths.size() - 1 : position;
        Integer startOffset = 0;
        for (int i = 0; i < adjustedTiles; i++) {
            startOffset += titleWidths.get(i);
        }
        return startOffset;
    }

    private float getCenteredOffset(int position) {
        // Shifts the row so that title is centered: half the strip width, minus the titles before
        // it, minus half its own width; titleWidths must be non-empty or get throws.
        int adjustedTiles = position >= titleWidths.size() ? titleWidths.size() - 1 : position;
        float startOffset = -getTitleOffset(adjustedTiles);
        float centeredOffset = (getWidth() / 2f) + startOffset - titleWidths.get(adjustedTiles) / 2f;
        return centeredOffset;
    }

    private float getIndicatorOffset(float tabWidth) {
        // Left offset that centers a box of tabWidth in the strip; 80 in 400 gives 160.
        return (getWidth() / 2f) - tabWidth / 2f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs only after updateIndicator has recorded non-zero widths, and only when a next title
        // exists, since position + 1 is read below.
        if (whiteTitles != null && whiteTitles.size() > 0 && titleWidths.size() > 0 && titleWidths.get(0) != 0 && position < whiteTitles.size() - 1) {
            float currentTabOffset = getCenteredOffset(position);
            float nextTabOffset = getCenteredOffset(position + 1);
            // Linear blend by the scroll fraction: going from offset 60 to -40 at positionOffset
            // 0.5 gives 10.
            float centeredOffset = currentTabOffset + (nextTabOffset - currentTabOffset) * positionOffset;
            whiteContainer.setTranslationX(centeredOffset);
            blackContainer.setTranslationX(centeredOffset);
            ClippingLinearLayout currentTitle = whiteTitles.get(position);
            TextView currentTitleText = (TextView) currentTitle.findViewById(R.id.titleStripText);
            ClippingLinearLayout nextTitle = whiteTitles.get(position + 1);
            TextView nextTitleText = (TextView) nextTitle.findViewById(R.id.titleStripText);
            float currentTitleWidth = currentTitleText.getWidth();
            float nextTitleWidth = nextTitleText.getWidth();
            float currentTitleHeight = currentTitleText.getHeight();
            float nextTitleHeight = nextTitleText.getHeight();
            // The indicator size blends the same way; text widths 80 and 120 at halfway give 100.
            int interpolatedTitleWidth = (int) (currentTitleWidth + (nextTitleWidth - currentTitleWidth) * positionOffset);
            selectionIndicator.setTranslationX(getIndicatorOffset(interpolatedTitleWidth));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    interpolatedTitleWidth,
                    (int) (currentTitleHeight + (nextTitleHeight - currentTitleHeight) * positionOffset)
            );
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            selectionIndicator.setLayoutParams(layoutParams);
            clipBounds.left = (int) -centeredOffset + (getWidth() - interpolatedTitleWidth) / 2;
            clipBounds.right = clipBounds.left + interpolatedTitleWidth;
            clipBounds.top = 0;
            clipBounds.bottom = whiteContainer.getHeight();
            whiteContainer.setClipBounds(clipBounds);
            whiteContainer.bringToFront();
        }
        // Forwarded even when the guard above skips the strip update.
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }


}

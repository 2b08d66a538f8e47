/*
 * Shows a savings total, kept in cents, as a formatted price inside a rounded rectangle that the
 * view draws itself. The rectangle uses a fill paint and a stroke paint, colored by one of three
 * styles. setSavingsCents takes the first value as is and turns later values into a difference for
 * addSavingsCents. addSavingsCents updates the total and text, and restarts a bounce animation
 * when animateChanges is on.
 */
package com.renrinix.renrinix.views;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.StringFormatter;

public class SavingsCounterView extends LinearLayout {

    public static enum CounterStyle
    {
        GREEN,
        WHITE,
        GREY
    }

    private static String logTag = SavingsCounterView.class.getSimpleName();

    @Bind(R.id.savingsCounterText)
    TextView counterText;

    /**
     * Holds the last bounce started. It is cancelled before each change so an older bounce does
     * not keep running beside the new one.
     */
    AnimatorSet countAnimator;

    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();

    private boolean animateChanges = true;

    /**
     * -1 marks "no value yet", and getSavingsCents returns it until the first set or add.
     */
    private int savingsCents = -1;

    public SavingsCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SavingsCounterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs){
        inflate(getContext(), R.layout.view_savings_counter, this);
        ButterKnife.bind(this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.SavingsCounterView,  0, 0);

        // Style ordinal from the counterStyle attribute, defaulting to WHITE. The stroke color set
        // below afterwards applies to every style.
        setStyle(CounterStyle.values()[a.getInt(R.styleable.SavingsCounterView_counterStyle, CounterStyle.WHITE.ordinal())]);
        a.recycle();

        // A LinearLayout skips onDraw by default. Clearing this flag lets onDraw paint the
        // background.
        setWillNotDraw(false);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(getResources().getColor(R.color.med_grey_semi_transparent));
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color goes to fillPaint for onDraw instead of the view's own background, because
        // super is not called. invalidate makes the change show.
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.reset();

        // Insetting 2 px on each side keeps the 2 px stroke, which is centered on the edge, inside
        // the view. For a 200x80 view the rectangle runs from (2,2) to (198,78).
        RectF rect = new RectF(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        path.addRoundRect(rect, 50, 50, Path.Direction.CW);

        // Fill first, then stroke, so the outline sits on top of the fill.
        canvas.drawRoundRect(rect, 50, 50, fillPaint);
        canvas.drawRoundRect(rect, 50, 50, strokePaint);
    }

    public void setAnimateChanges(boolean animate){
        this.animateChanges = animate;
    }

    public boolean isAnimateChanges(){
        return animateChanges;
    }

    public void setSavingsCents(int savings){
        // Example: a first call with 500 stores 500 and only sets the text. A later call with 750
        // becomes addSavingsCents(250), which may animate. Calling again with 750 does nothing.
        if( this.savingsCents == -1 ){
            this.savingsCents = savings;
            setText(StringFormatter.formatPrice(this.savingsCents));
        }else if( this.savingsCents != savings ){
            addSavingsCents(savings - this.savingsCents);
        }
    }

    public void addSavingsCents(int savings){
        if (countAnimator != null){
            countAnimator.cancel();
        }

        // An unset total (-1) counts as 0, so adding 300 to a fresh counter gives 300.
        this.savingsCents = (this.savingsCents == -1 ? 0 : this.savingsCents) + savings;
        setText(StringFormatter.formatPrice(this.savingsCents));

        // The total and text change even with animation off; only the bounce is skipped.
        if (animateChanges) {
            countAnimator = AnimationManager.savingsCounterBounce(this, counterText);
            countAnimator.start();
        }
    }

    public int getSavingsCents(){
        return this.savingsCents;
    }

    public void setText(CharSequence text){
        counterText.setText(text);
        // forceLayout marks this view to be measured again on the next layout pass, so the drawn
        // rectangle follows the new text size.
        forceLayout();
    }

    public void setStyle(CounterStyle style){

        switch (style){
            case GREEN:
                strokePaint.setColor(getResources().getColor(R.color.med_grey_semi_transparent));
                setBackgroundColor(getResources().getColor(R.color.renrinix_green));
                counterText.setTextColor(getResources().getColor(R.color.white));
                break;
            case WHITE:
                strokePaint.setColor(getResources().getColor(R.color.med_grey_semi_transparent));
                setBackgroundColor(getResources().getColor(R.color.white));
                counterText.setTextColor(getResources().getColor(R.color.renrinix_green));
                break;
            // GREY sets no stroke color, so it keeps the one already set: the initView color, or
            // the one from a previous style.
            case GREY:
                setBackgroundColor(getResources().getColor(R.color.grey_background));
                counterText.setTextColor(getResources().getColor(R.color.renrinix_green));
                break;
        }
    }

}

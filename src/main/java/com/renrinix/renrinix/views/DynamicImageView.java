/*
 * Sizes an image view so that one side comes from the layout and the other follows the drawable's
 * aspect ratio. The dimensionMode attribute is read once in the constructor and picks which side
 * is taken from the measure spec. Without a drawable, the usual ImageView measuring applies.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrinix.renrinix.R;

public class DynamicImageView extends ImageView {

    public enum DimensionMode
    {
        WIDTH,
        HEIGHT
    }

    private DimensionMode mode;

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DynamicImageView,  0, 0);

        try {
            // The ordinal comes from the dimensionMode attribute and defaults to 0 (WIDTH). An
            // ordinal above 1 throws.
            mode = DimensionMode.values()[a.getInt(R.styleable.DynamicImageView_dimensionMode, 0)];
        } finally {
            a.recycle();
        }

        if( mode == null ){
            mode = DimensionMode.WIDTH;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        Drawable d = getDrawable();

        if (d != null) {

            // WIDTH mode keeps the spec's height and derives the width. For example, a 200x100
            // drawable with a 50 px spec gives ceil(200 * 50 / 100) = 100 px wide. HEIGHT mode
            // does the same from the width. Only the spec's size is used, not its mode.
            if( mode == DimensionMode.WIDTH ){
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) Math.ceil(d.getIntrinsicWidth() * ((float) height / d.getIntrinsicHeight()));
            }else{
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil(d.getIntrinsicHeight() * ((float) width / d.getIntrinsicWidth()));
            }

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

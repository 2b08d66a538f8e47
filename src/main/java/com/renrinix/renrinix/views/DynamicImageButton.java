package com.renrinix.renrinix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * This is a child of an Image button that adjusts its width to fill it's height per it's aspect ratio
 */
public class DynamicImageButton extends ImageButton {

    public DynamicImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec is ignored. Height comes from the spec and width from the drawable's aspect,
     * e.g. height 90 with a 30x60 drawable gives ceil(90*30/60) = 45.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        Drawable d = getDrawable();

        if (d != null) {
            // adjust width and height according to ratio
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth()
                    / (float) d.getIntrinsicHeight());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

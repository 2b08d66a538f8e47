/*
 * A LinearLayout whose drawing can be clipped to a rectangle on every API level. Above KITKAT it
 * defers to the platform clip bounds. On older levels setClipBounds keeps its own copy of the
 * rectangle and invalidates the affected area, and draw() clips the canvas to it before normal
 * drawing.
 */
package com.renrinix.renrinix.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout subclass that allows for manipulating what area clips the layout's content.
 */
public class ClippingLinearLayout extends LinearLayout {
    private Rect clipRect;

    public ClippingLinearLayout(Context context) {
        super(context);
        this.initialize();
    }

    public ClippingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    private void initialize() {
        // Clears the skip-draw flag a ViewGroup has by default, so the framework calls the
        // overridden draw() instead of going straight to dispatchDraw.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.draw(canvas);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setClipBounds(Rect clipBounds) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            super.setClipBounds(clipBounds);
            return;
        }
        if (clipBounds != null)  {
            // An equal rectangle changes nothing, so no redraw is requested.
            if (!clipBounds.equals(clipRect)) {
                if (clipRect == null) {
                    invalidate();
                    // Copied, because callers such as RenrinixTitleStrip reuse and change the same
                    // Rect on every update.
                    clipRect = new Rect(clipBounds);
                }
                else {
                    // Invalidates the union of old and new bounds; old 0..100 and new 50..200
                    // redraw 0..200, so pixels leaving and entering the clip are both refreshed.
                    invalidate(
                            Math.min(clipRect.left, clipBounds.left),
                            Math.min(clipRect.top, clipBounds.top),
                            Math.max(clipRect.right, clipBounds.right),
                            Math.max(clipRect.bottom, clipBounds.bottom)
                    );
                    clipRect.set(clipBounds);
                }
            }
        }
        else if (clipRect != null) {
            invalidate();
            clipRect = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public Rect getClipBounds() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return super.getClipBounds();
        }
        else {
            // Returns a copy so callers cannot alter the stored rectangle.
            return (clipRect != null ? new Rect(clipRect) : null);
        }
    }
}

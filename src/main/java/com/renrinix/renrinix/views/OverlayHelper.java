/*
 * Keeps a single static overlay view. show removes any previous overlay, then adds a full-size
 * view whose onDraw converts SCAN_AREA percentages to pixels on each draw. Because of this, the
 * overlay follows size changes and edits to SCAN_AREA. hide detaches the view from whichever
 * parent holds it and drops the reference.
 */
package com.renrinix.renrinix.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.renrinix.activities.CaptureActivity;

/**
 * Draws the scanner overlay over the camera preview: everything outside CaptureActivity.SCAN_AREA
 * is dimmed and the scan area is outlined. SCAN_AREA holds left, top, width and height in percent
 * of the container, as the scanner takes it. Only one overlay is shown at a time.
 */
public class OverlayHelper {

    /**
     * Holds the last overlay, and through it the context passed to show, until hide runs.
     */
    private static View overlay;

    public static void show(Context context, ViewGroup container) {
        hide();
        overlay = new View(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                Rect area = CaptureActivity.SCAN_AREA;
                float left = getWidth() * area.left / 100f;
                float top = getHeight() * area.top / 100f;
                // area.right and area.bottom are used as width and height, not as edges: left 10
                // and width 80 on a 1000 px view give left 100 and right 900.
                float right = getWidth() * (area.left + area.right) / 100f;
                float bottom = getHeight() * (area.top + area.bottom) / 100f;

                paint.setStyle(Paint.Style.FILL);
                // Alpha 0x80 on black gives a half-transparent dim.
                paint.setColor(0x80000000);
                // Four bands are drawn around the area instead of one covering fill, so the area
                // itself stays undimmed: top, bottom, then the left and right strips between them.
                canvas.drawRect(0, 0, getWidth(), top, paint);
                canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
                canvas.drawRect(0, top, left, bottom, paint);
                canvas.drawRect(right, top, getWidth(), bottom, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.WHITE);
                canvas.drawRect(left, top, right, bottom, paint);
            }
        };
        // MATCH_PARENT in both directions, so the percentages apply to the container's full size.
        container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay from its container; does nothing when none is shown.
     */
    public static void hide() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // Cleared even when the view had no parent, so the next show starts from nothing.
        overlay = null;
    }
}

// Stand-in for AutofitTextView's AutofitHelper (me.grantland.widget.AutofitHelper): whenever the text or the width
// changes, the text size shrinks from the view's own size (down to 8sp) until the text fits the width within the
// view's maximum number of lines.
package me.grantland.widget;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutofitHelper implements TextWatcher, View.OnLayoutChangeListener {
    private final TextView view;
    private final float maxSize;
    private final float minSize;

    private AutofitHelper(TextView view) {
        this.view = view;
        maxSize = view.getTextSize();
        minSize = Math.min(maxSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                view.getResources().getDisplayMetrics()));
    }

    public static AutofitHelper create(TextView view) {
        AutofitHelper helper = new AutofitHelper(view);
        view.addTextChangedListener(helper);
        view.addOnLayoutChangeListener(helper);
        helper.refit();
        return helper;
    }

    private void refit() {
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        CharSequence text = view.getText();
        if (width <= 0 || text == null) {
            return;
        }
        if (view.getTransformationMethod() != null) {
            text = view.getTransformationMethod().getTransformation(text, view);
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxSize;
        // Steps down one pixel at a time, so with maxSize 40px a text that fits from 33.5px ends
        // at 33px; AutofitTextView's helper searches by halving to a 0.5 precision instead.
        while (size > minSize && !fits(text, paint, size, width)) {
            size = Math.max(minSize, size - 1);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        int maxLines = view.getMaxLines();
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        Layout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width).build();
        return maxLines < 0 || layout.getLineCount() <= maxLines;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            refit();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

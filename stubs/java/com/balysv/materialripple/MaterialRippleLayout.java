// Stand-in for material-ripple's MaterialRippleLayout (com.balysv.materialripple.MaterialRippleLayout): a FrameLayout
// holding its child, with a ripple foreground that spreads from the touch point while it is enabled and pressed.
package com.balysv.materialripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MaterialRippleLayout extends FrameLayout {
    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ripple colour is fixed here, whereas the library's layout reads its colour, delay
        // and other settings from its mrl_ attributes.
        setForeground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, new ColorDrawable(Color.WHITE)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isEnabled()) {
            drawableHotspotChanged(event.getX(), event.getY());
            setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
        }
        return super.dispatchTouchEvent(event);
    }
}

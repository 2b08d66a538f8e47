package com.renrinix.renrinix.views.decorations;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the given spacing below every item. It adds spacing above an item only when
 * includeTopSpacing is set and parent.getChildAdapterPosition returns 0 for that view.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean includeTopSpacing = true;

    public SpacingItemDecoration(int spacing, boolean includeTopSpacing) {
        this.spacing = spacing;
        this.includeTopSpacing = includeTopSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (includeTopSpacing && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        // Only the bottom is set on every item, so with spacing 16 each pair of neighbours is 16
        // apart, not 32.
        outRect.bottom = spacing;
    }
}

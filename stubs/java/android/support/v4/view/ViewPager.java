// Stand-in for support-v4's android.support.v4.view.ViewPager: shows the adapter's current page,
// keeps its neighbours made, and moves on setCurrentItem (no swiping). As in the library, no page is
// made before the pager's first layout.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int current;
    /** Made pages by position: the current one and its neighbours. */
    private final SparseArray<Object> pages = new SparseArray<>();
    private OnPageChangeListener listener;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private boolean firstLayout = true;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate(true);
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (int i = 0; i < pages.size(); i++) {
                this.adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
            }
            pages.clear();
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate(false);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page changes at once, where the library animates when it is
     * true; no listener ever gets onPageScrollStateChanged from this stub.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate(false);
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(0, listener);
        }
        for (OnPageChangeListener l : all) {
            l.onPageSelected(item);
        }
        for (OnPageChangeListener l : all) {
            l.onPageScrolled(item, 0f, 0);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Destroys pages out of reach (or, after a data change, those the adapter calls POSITION_NONE)
     * and makes the missing ones around the current page.
     */
    private void populate(boolean dataChanged) {
        if (firstLayout) {
            requestLayout();
            return;
        }
        int count = adapter.getCount();
        current = Math.max(0, Math.min(current, count - 1));
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            Object page = pages.valueAt(i);
            // A page whose getItemPosition returns a new index stays under its old key here; the
            // library moves it to that index and follows the current page.
            if (Math.abs(position - current) > 1 || position >= count
                    || dataChanged && adapter.getItemPosition(page) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, position, page);
                pages.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (pages.get(position) == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        Object page = adapter == null ? null : pages.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Neighbour pages stay made but GONE; the library lays them out beside the current
            // page, off screen.
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstLayout && adapter != null) {
            firstLayout = false;
            populate(false);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A fragment page's view arrives when its fragment manager adds it.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }
}

// Stand-in for recyclerview-v7's android.support.v7.widget.RecyclerView and its nested types: a linear
// layout holding one bound view per item, no scrolling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    /** Holders of the shown items, in adapter order. */
    private final List<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null layout manager throws here; the library accepts null and then lays out nothing.
        setOrientation(layoutManager.orientation);
        bindAll();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        bindAll();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViews();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        bindAll();
    }

    /**
     * The adapter position of a shown item view, -1 for any other view.
     */
    public int getChildAdapterPosition(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return -1;
    }

    /**
     * Shows every item: a holder of the same view type is reused when there is one, else the adapter
     * makes one; then the decorations' offsets become the item's margins.
     */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        removeAllViews();
        List<ViewHolder> spare = new ArrayList<>(holders);
        holders.clear();
        // Every item is made, bound and added as a child at once; the library binds only the items
        // in view and recycles the rest through a pool.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder old : spare) {
                if (old.type == type) {
                    holder = old;
                    break;
                }
            }
            if (holder != null) {
                spare.remove(holder);
            } else {
                holder = adapter.onCreateViewHolder(this, type);
                holder.type = type;
            }
            holder.position = position;
            holders.add(holder);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
        Rect offsets = new Rect();
        for (ViewHolder holder : holders) {
            Rect sum = new Rect();
            for (ItemDecoration decoration : decorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                sum.left += offsets.left;
                sum.top += offsets.top;
                sum.right += offsets.right;
                sum.bottom += offsets.bottom;
            }
            // Offsets are folded into the margins, with the old offsets taken out first; the
            // library leaves margins alone and adds decoration insets around each child when it
            // measures and lays out.
            MarginLayoutParams params = (MarginLayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(params.leftMargin - holder.decor.left + sum.left, params.topMargin - holder.decor.top + sum.top,
                    params.rightMargin - holder.decor.right + sum.right, params.bottomMargin - holder.decor.bottom + sum.bottom);
            holder.decor.set(sum);
            holder.itemView.setLayoutParams(params);
        }
    }

    public static abstract class LayoutManager {
        final int orientation;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }

    public static class State {
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int position = -1;
        int type;
        /** Decoration offsets now added to the item view's margins. */
        final Rect decor = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * The item's adapter position.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }
    }
}

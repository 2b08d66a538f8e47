package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.AccentedTextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * RecyclerView adapter wrapper which allows for sections, i.e. headers that don't count as items and can change at any time
 */
public class SectionedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flag indicating whethere there is at least 1 item in the wrapped adapter
     */
    private boolean hasWrappedItems = true;

    /**
     * Internal storage for the sections
     */
    private SparseArray<Section> sections = new SparseArray<>();

    /**
     * {@link android.view.LayoutInflater}
     */
    private LayoutInflater inflater;

    /**
     * Reference to the {@link RecyclerView.Adapter} actually containing the data, i.e. the wrapped adapter, will be used to display the items
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Layout resource for the headers
     */
    private int headerLayout;

    /**
     * Title {@link TextView} resource for the headers
     */
    private int headerTextId;

    /**
     * Context
     */
    private final Context context;

    /**
     * Instantiate the {@link SectionedRecyclerAdapter}
     * @param context  headers will be inflated from there
     * @param headerLayout  layout resource of the header to be used
     * @param headerTextId  resource id of the title {@link TextView}
     * @param baseAdapter  the wrapped adapter
     */
    public SectionedRecyclerAdapter(Context context, int headerLayout,
                                    int headerTextId, RecyclerView.Adapter baseAdapter) {
        // The theme-aware inflater used for headers comes from LayoutInflater.from(context) in
        // onCreateViewHolder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayout = headerLayout;
        this.headerTextId = headerTextId;
        this.wrappedAdapter = baseAdapter;
        this.context = context;

        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onChanged() {
                // Only a full onChanged refreshes this flag. While the wrapped adapter is empty,
                // getItemCount is 0, so section headers are hidden too.
                hasWrappedItems = wrappedAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // View type 0 is reserved for headers. Wrapped types arrive shifted up by one and are
        // shifted back here.
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(headerLayout, parent, false);
            holder = new HeaderViewHolder(v, headerTextId);
        } else {
            holder =  wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }

        return holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeader(position)) {
            // Titles must be Strings here, or this cast throws a ClassCastException.
            String title = (String) sections.get(position).title;
            ((HeaderViewHolder) holder).title.setAccentedText(title);

            // Headers whose title contains "In-store" hide both dividers. All other headers show
            // them.
            if (title.contains("In-store")) {
                ((HeaderViewHolder) holder).leftDivider.setVisibility(View.GONE);
                ((HeaderViewHolder) holder).rightDivider.setVisibility(View.GONE);
            }
            else {
                ((HeaderViewHolder) holder).leftDivider.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).rightDivider.setVisibility(View.VISIBLE);
            }

        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        // Wrapped types are shifted by one so they never equal the header type 0. A wrapped type
        // of -1 would collide with it.
        return isSectionHeader(position) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    /**
     * Add sections to the adapter. Adjusted positions are stored internally.
     * This method will also notify the new dataset to any listeners.
     *
     * @param newSections
     */
    public void setSections(Section[] newSections) {
        // Reset any old sections
        sections.clear();

        // Sorts the caller's array in place by wrapped-adapter position. Adjusted positions depend
        // on this order.
        Arrays.sort(newSections, new Comparator<Section>() {
            @Override
            public int compare(Section o1, Section o2) {
                return ((o1.position == o2.position) ? 0 :
                        ((o1.position < o2.position) ? -1 : 1));
            }
        });

        // Process new sections and cache them
        int offset = 0;  // offset positions for the headers we're adding

        for (Section section : newSections) {
            // Each header pushes later ones down by one. Sections at wrapped positions 0 and 3
            // land at adapter positions 0 and 4. The Section objects passed in are modified.
            section.adjustedPosition = section.position + offset;
            sections.append(section.adjustedPosition, section);
            offset++;
        }

        // Notify any attached observers
        notifyDataSetChanged();
    }

    /**
     * Convert from adjusted position to the position in the {@link android.widget.Adapter}
     * If this position points in the list of Headers, will return -1
     *
     * @param adapterPosition
     * @return
     */
    public int toWrappedPosition(int adapterPosition) {
        // Example with headers at adapter positions 0 and 4: position 5 passes two headers, so it
        // becomes wrapped position 3.
        int offset = 0;

        if (isSectionHeader(adapterPosition)) {
            offset = -1;
        } else {
            // Find the offset by counting how many headers are in adapterPosition
            for (int i = 0; i < sections.size(); i++) {
                int headerPosition = sections.valueAt(i).adjustedPosition;

                if (headerPosition <= adapterPosition) {
                    offset--;
                } else {
                    // Sections are stored in ascending adjusted order, so the scan can stop at the
                    // first header past the position.
                    break;
                }
            }

            offset += adapterPosition;
        }

        return offset;
    }

    /**
     * Check if adjusted position is contained in the header positions
     *
     * @param position
     * @return
     */
    private boolean isSectionHeader(int position) {
        return sections.get(position) != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        // Headers take ids counting down from Integer.MAX_VALUE, by section index, so their ids
        // stay distinct from each other.
        return isSectionHeader(position) ? Integer.MAX_VALUE - sections.indexOfKey(position) : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // Headers are hidden while the wrapped adapter has no items.
        return hasWrappedItems ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }

    /**
     * Representation of a section with its title and position
     */
    public static class Section {

        /**
         * Header position
         */
        int position;

        /**
         * Position adjusted by the number of headers
         */
        int adjustedPosition;

        /**
         * Section title
         */
        CharSequence title;

        /**
         * Instantiates a new {@link Section}
         *
         * @param position
         * @param title
         */
        public Section(int position, CharSequence title) {
            // This position is in wrapped-adapter terms. adjustedPosition is filled in by
            // setSections.
            this.position = position;
            this.title = title;
        }
    }

    /**
     * Private class used as ViewHolder
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Title {@link TextView}
         */
        public AccentedTextView title;
        View leftDivider;
        View rightDivider;

        /**
         * Instantiate the {@link HeaderViewHolder}
         *
         * @param itemView
         * @param textResource
         */
        HeaderViewHolder(View itemView, int textResource) {
            super(itemView);

            this.title = (AccentedTextView) itemView.findViewById(textResource);
            this.leftDivider = itemView.findViewById(R.id.left_divider);
            this.rightDivider = itemView.findViewById(R.id.right_divider);
        }
    }
}

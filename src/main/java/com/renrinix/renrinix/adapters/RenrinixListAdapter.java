/*
 * RecyclerView adapter for renrinix items that can be narrowed by a text filter. It keeps the full
 * list in coupgons and the shown list in filteredCoupgons. The filter builds a new list from
 * coupgons, and publishResults swaps it in. A click on an item goes to whichever fragment was
 * passed to the constructor. retailerId is copied into each view holder when it is created.
 */
package com.renrinix.renrinix.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.fragments.BrowseListFragment;
import com.renrinix.renrinix.fragments.YourCoupgonsListFragment;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.views.RenrinixView;

import java.util.ArrayList;
import java.util.List;

public class RenrinixListAdapter extends RecyclerView.Adapter {
    private static String TAG = RenrinixListAdapter.class.getSimpleName();

    /**
     * Holds the item's RenrinixView and wires its click to the owning fragment.
     */
    static class RenrinixViewHolder extends RecyclerView.ViewHolder {
        RenrinixView renrinixView;

        RenrinixViewHolder(View view, final Integer retailerId, final BrowseListFragment browseFragment,
                          final YourCoupgonsListFragment yourCoupgonsFragment) {
            super(view);
            renrinixView = (RenrinixView) view.findViewById(R.id.browseListRenrinixView);
            // Items in this list always start out of selection mode.
            renrinixView.setInSelectionMode(false);
            if (retailerId != null) {
                renrinixView.setRetailerId(retailerId);
            }
            renrinixView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is in the displayed (filtered) list, and it is passed as is to
                    // the fragment.
                    int position = getAdapterPosition();
                    // Each clicked view gets the same transition name for the shared-element
                    // transition.
                    ViewCompat.setTransitionName(renrinixView, "RenrinixView");
                    if (yourCoupgonsFragment != null) {
                        yourCoupgonsFragment.showDetailsFragment(position);
                    } else if (browseFragment != null) {
                        browseFragment.openDetails(position);
                    }
                }
            });
        }
    }

    private class RenrinixFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A case-insensitive substring test on each renrinix's search fields. An empty
            // constraint matches every renrinix, and a null one throws.
            String filter = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            ArrayList<Renrinix> list = new ArrayList<>();
            String fields;
            for (Renrinix renrinix : coupgons) {
                fields = renrinix.getSearchFields();
                // The filter text is already lowercased above.
                if (fields.toLowerCase().contains(filter.toLowerCase())) {
                    list.add(renrinix);
                }
            }
            result.values = list;
            result.count = list.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the list object, so a list returned earlier by getCoupgons no longer
            // matches the display.
            filteredCoupgons = (ArrayList<Renrinix>) results.values;
            notifyDataSetChanged();
        }
    }

    private List<Renrinix> coupgons = new ArrayList<>();
    private List<Renrinix> filteredCoupgons = new ArrayList<>();
    private RenrinixFilter filter = new RenrinixFilter();

    /**
     * Null until setRetailerId runs. Only holders created after that call get the id.
     */
    private Integer retailerId = null;

    private BrowseListFragment browseFragment;
    private YourCoupgonsListFragment yourCoupgonsFragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRenrinixViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder renrinixViewHolder, int position) {
        bindRenrinix((RenrinixViewHolder) renrinixViewHolder, position);
    }

    /**
     * Both lists start as separate copies of the input; null gives an empty adapter.
     */
    public RenrinixListAdapter(List<Renrinix> coupgons, BrowseListFragment browseFragment) {
        if (coupgons != null) {
            this.coupgons.addAll(coupgons);
            this.filteredCoupgons.addAll(coupgons);
        }
        this.browseFragment = browseFragment;
    }

    public RenrinixListAdapter(List<Renrinix> coupgons, YourCoupgonsListFragment yourCoupgonsFragment) {
        if (coupgons != null) {
            this.coupgons.addAll(coupgons);
            this.filteredCoupgons.addAll(coupgons);
        }
        this.yourCoupgonsFragment = yourCoupgonsFragment;
    }

    /**
     * Null is ignored. Any other list resets the filter: both lists become copies of it.
     */
    public void setCoupgons(List<Renrinix> coupgons) {
        if (coupgons != null) {
            filteredCoupgons.clear();
            filteredCoupgons.addAll(coupgons);
            this.coupgons.clear();
            this.coupgons.addAll(coupgons);
            notifyDataSetChanged();
        }
    }

    /**
     * The list shown, after any filter; the adapter changes it in place.
     */
    public List<Renrinix> getCoupgons() {
        return filteredCoupgons;
    }

    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    /**
     * viewType is ignored; every item uses the same layout.
     */
    public RenrinixViewHolder createRenrinixViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_browse_renrinix, parent, false);

        return new RenrinixViewHolder(itemView, retailerId, browseFragment, yourCoupgonsFragment);
    }

    public void bindRenrinix(RenrinixViewHolder viewHolder, int position) {
        // Negative positions bind nothing.
        if (position > -1) {
            Renrinix renrinix = filteredCoupgons.get(position);
            viewHolder.renrinixView.bindRenrinix(renrinix);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so only matching items are shown.
        return filteredCoupgons.size();
    }
}

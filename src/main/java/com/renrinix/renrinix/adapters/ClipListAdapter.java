/*
 * Lists a user's clips below one header row and tracks which clips are selected, by clip id.
 * Adapter position 0 is the header, so position p maps to clip p - 1 and the count is always one
 * more than the clip list. Each toggle from a row's click updates the selected ids, redraws, saves
 * the ids as a comma-separated preference and reports the new count to the listener. Selection is
 * kept by id rather than position, so setClips does not clear it and rows re-check their highlight
 * by id.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.views.RenrinixView;

import java.util.ArrayList;
import java.util.List;

public class ClipListAdapter extends BaseAdapter {
    private static String TAG = ClipListAdapter.class.getSimpleName();
    private Context context;
    /**
     * The adapter's own list; the constructor and setClips copy into it, so adding to or removing
     * from the caller's list later does not change these rows.
     */
    private List<Clip> clips = new ArrayList<Clip>();
    private SelectionListener listener;
    /**
     * Ids of selected clips in the order they were picked; an id appears at most once because
     * toggling removes it when present.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    public ClipListAdapter(Context context, List<Clip> clips) {
        this.context = context;

        if (clips != null) this.clips.addAll(clips);

        clearSelection();
    }

    @Override
    public int getCount() {
        return clips.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The header (0) and positions past the last clip give null; with 3 clips, positions 1 to
        // 3 give clips 0 to 2.
        return clips != null && position <= clips.size() && position != 0 ? clips.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        // The header row reports id 0.
        return clips == null || position == 0 || position > clips.size() ? 0 : clips.get(position - 1).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // Header
        if (position == 0) {
            rowView = View.inflate(context, R.layout.item_redeem_now_header, null);

            TextView headerText = (TextView) rowView.findViewById(R.id.redeemNowRenrinixView);

            // A count of 1 means only the header exists, so the empty-results text replaces the
            // redeem prompt.
            if (getCount() == 1) {
                headerText.setText(StringFormatter.getString(R.string.generalNoResults));
            }
            else {
                headerText.setText(StringFormatter.getString(R.string.redeemNowText));
            }
        }
        // Normal renrinix view
        else {
            // Header rows are never tagged, so a recycled header view is replaced by a fresh clip
            // row instead of being cast.
            if (rowView == null || rowView.getTag() == null) {
                rowView = View.inflate(context, R.layout.item_redeem_now, null);
                // The tag caches the RenrinixView so a reused row skips the lookup.
                rowView.setTag(rowView.findViewById(R.id.redeemNowRenrinixView));
            }

            RenrinixView renrinixView = (RenrinixView) rowView.getTag();
            Renrinix renrinix = clips.get(position - 1).getRenrinix();
            renrinixView.setInSelectionMode(true);
            renrinixView.setShowExpiry(true);
            renrinixView.setShowStateBanner(false);
            // The listener is set again on every bind so that a reused row toggles its current
            // position, not the one it was first bound to.
            renrinixView.setSelectionModeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });
            renrinixView.bindRenrinix(renrinix);
            // Looked up by id, so the highlight follows the clip even if its position changes.
            renrinixView.setRenrinixSelected(selectedIds.contains(clips.get(position - 1).getId()));
        }

        return rowView;
    }

    public void clearSelection() {
        // Only the list is replaced; no redraw is requested here.
        selectedIds = new ArrayList<Integer>();
    }

    public void setClips(List<Clip> clips) {
        this.clips.clear();

        if (clips != null) this.clips.addAll(clips);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Takes an adapter position, so 1 is the first clip.
        Clip clip = clips.get(position - 1);

        if (selectedIds.contains(clip.getId())) {
            // Integer.valueOf makes remove match by value; remove(int) would treat the id as an
            // index.
            selectedIds.remove(Integer.valueOf(clip.getId()));
        }
        else {
            selectedIds.add(clip.getId());
        }

        notifyDataSetChanged();
        // Saved on every toggle, so the stored list matches the current selection.
        Preferences.putString(Preferences.PreferenceKey.CLIP_LIST, selectedIdsCsv());

        if (listener != null) {
            listener.onSelectionChanged(getSelectedCount());
        }
    }

    private String selectedIdsCsv() {
        String csv = "";

        for (int id : selectedIds) {
            csv += id + ",";
        }

        if (csv.length() > 0) {
            // Drops the trailing comma: ids 4 then 9 build "4,9," and return "4,9"; with nothing
            // selected the empty string is returned.
            return csv.substring(0, csv.length() - 1);
        }

        return csv;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        public void onSelectionChanged(int count);
    }
}

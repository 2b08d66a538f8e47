/*
 * List adapter for retailers with one extra footer row after the last retailer. Retailer rows
 * reuse a ViewHolder stored as the view's tag. The footer is inflated fresh and carries no tag,
 * which forces a new inflate when a footer view is recycled into a retailer row. The distance text
 * and location icon depend on hasLocation, and both setters refresh the list.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.renrinix.renrinix.views.SavingsCounterView;

import java.util.List;

public class BrowseStoresAdapter extends BaseAdapter {
    /**
     * Its fields are filled by the generated ViewBinder in ButterKnife.bind.
     */
    public static class ViewHolder {
        @Bind(R.id.browseStoreImage) ImageView storeImage;
        @Bind(R.id.browseStoreRetailerName) TextView storeName;
        @Bind(R.id.browseStoreLocationText) TextView locationText;
        @Bind(R.id.browseStoreClipValue) SavingsCounterView clipValue;
        @Bind(R.id.browseStoreLocationIcon) ImageView locationIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private Context context;
    private List<Retailer> retailers;
    /**
     * False until setHasLocation is called.
     */
    private boolean hasLocation;

    public BrowseStoresAdapter(Context context, List<Retailer> retailers) {
        this.context = context;
        this.retailers = retailers;
    }

    @Override
    public int getCount() {
        // One extra row is added for the footer: 3 retailers give 4 rows, with position 3 as the
        // footer. An empty list gives 0 rows and no footer.
        int count = retailers.size();
        if (count == 0) {
            count = 0;
        } else {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getView never calls this for the footer position, which lies past the end of the list.
        return retailers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        // The footer layout is inflated on every call and convertView is ignored.
        if (position == getCount() - 1) {
            view = View.inflate(context, R.layout.item_browse_stores_last, null);
        } else {
            if (view == null || view.getTag() == null) {
                view = View.inflate(context, R.layout.item_browse_stores, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Retailer retailer = (Retailer) getItem(position);

            holder.storeName.setText(retailer.getCompanyName());
            // Passes the field value; getDistanceText formats it from that flag.
            holder.locationText.setText(getDistanceText(hasLocation, position));

            if (hasLocation) {
                holder.locationIcon.setVisibility(View.VISIBLE);
            } else {
                holder.locationIcon.setVisibility(View.GONE);
            }

            String imageUrl = retailer.getCoverPhotoHdpiUrl();

            if (imageUrl != null && !imageUrl.equals("")) {
                Uri uri = Uri.parse(imageUrl);
                com.bumptech.glide.Glide.with(context).load(uri).into(holder.storeImage);
            }

            // The savings text is always set. The view is INVISIBLE rather than GONE when there
            // are no clips, so the row keeps its space.
            holder.clipValue.setText(StringFormatter.formatPrice(retailer.getClippedSavingsCents()));
            if (retailer.getNumberOfClips() > 0) {
                holder.clipValue.setVisibility(View.VISIBLE);
            } else {
                holder.clipValue.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * The parameter shadows the field of the same name. The English and French out-of-range texts
     * are returned unchanged. Other distances are formatted into a "from me" template when
     * location is known. Without location, the "from home" template is used, unless the text is
     * empty, which stays empty. For example, "3.2" with location becomes String.format(template,
     * "3.2").
     */
    public String getDistanceText(boolean hasLocation, int position) {
        String distanceText = retailers.get(position).getDistanceString();

        if (!distanceText.equalsIgnoreCase("Out of range") && !distanceText.equalsIgnoreCase("Hors de port\u00e9e")) {
            if (hasLocation) {
                String prefix = context.getString(R.string.browseDistanceInKmsFromMe);
                distanceText = String.format(prefix, distanceText);
            } else {
                if (!distanceText.equals("")) {
                    String prefix = context.getString(R.string.browseDistanceInKmsFromHome);
                    distanceText = String.format(prefix, distanceText);
                }

            }
        }
        return distanceText;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setRetailers(List<Retailer> retailers) {
        this.retailers = retailers;
        notifyDataSetChanged();
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
        notifyDataSetChanged();
    }
}

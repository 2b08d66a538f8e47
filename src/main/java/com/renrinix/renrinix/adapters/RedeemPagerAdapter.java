/*
 * Builds one redeem page per clip for a ViewPager, showing the product image, subheading and
 * formatted savings over the retailer's watermark. Pages are inflated on demand in
 * instantiateItem, and the page view itself serves as the key object, so destroyItem removes it
 * and isViewFromObject compares by identity. Returning POSITION_NONE makes the pager drop and
 * rebuild every page whenever the data set changes.
 */
package com.renrinix.renrinix.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.utilities.FontCache;
import com.renrinix.renrinix.utilities.StringFormatter;

import java.util.List;

public class RedeemPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Clip> clips;
    private Retailer retailer;


    public RedeemPagerAdapter(Context context, Retailer retailer, List<Clip> clips) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so changes to it appear once the
        // pager is notified.
        this.clips = clips;
        this.retailer = retailer;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = View.inflate(context, R.layout.item_redeem, null);

        // Position indexes clips directly; unlike the list adapters there is no header page.
        Renrinix renrinix = clips.get(position).getRenrinix();

        TextView productSavings = (TextView) page.findViewById(R.id.redeemProductSavings);
        TextView productName = (TextView) page.findViewById(R.id.redeemSubheaderText);
        TextView limitText = (TextView) page.findViewById(R.id.redeemLimitText);
        ImageView watermark = (ImageView) page.findViewById(R.id.redeemWatermark);

        limitText.setTypeface(FontCache.getTypeface(0));
        productName.setTypeface(FontCache.getTypeface(0));
        productSavings.setTypeface(FontCache.getTypeface(1));

        Uri watermarkUri = Uri.parse(retailer.getRetailerWatermark());
        // Both images are cached on disk from their source; the watermark skips transformation and
        // the product image skips animation.
        Glide.with(context).load(watermarkUri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .into(watermark);

        ImageView productImage = (ImageView) page.findViewById(R.id.redeemProductImage);
        Uri renrinixUri = Uri.parse(renrinix.getImageFull());
        Glide.with(context).load(renrinixUri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(productImage);

        productName.setText(renrinix.getSubheading());
        // The savings string resource is a format pattern that receives the face value after
        // formatPrice turns its cents into price text.
        productSavings.setText(String.format(context.getResources().getString(R.string.redeemSavings),
                StringFormatter.formatPrice(renrinix.getFaceValueCents())));

        container.addView(page, 0);

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notifyDataSetChanged rebuilds all pages from
        // clips.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return clips.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle (int position) {
        // Titles are 1-based: the page at position 0 is titled "1".
        return String.valueOf(position + 1);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved for the pager to restore; pages come only from the clips list.
        return null;
    }
}

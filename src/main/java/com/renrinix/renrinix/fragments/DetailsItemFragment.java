/*
 * Builds the details screen for one renrinix. The renrinix comes from newInstance, or after
 * recreation from RenrinixCache using the id that onSaveInstanceState stored. onCreateView binds
 * the views, fills them, builds the store rows from RetailerCache, and shows the website row only
 * when there is a URL. The renrinix field is shared by onCreateView, the website click listener
 * and onResume's impression tracking. onClipSuccess receives clip results from the Otto bus and
 * turns them into analytics.
 */
package com.renrinix.renrinix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ClipEvent;
import com.renrinix.renrinix.scout.events.OfferWebsiteVisitEvent;
import com.renrinix.renrinix.scout.events.UnclipEvent;
import com.renrinix.renrinix.eventbus.ClipRetailerEvent;
import com.renrinix.renrinix.utilities.DimensionUtils;
import com.renrinix.renrinix.views.AccentedTextView;
import com.renrinix.renrinix.views.RenrinixView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one renrinix's details: image, texts, the sorted list of valid stores and an optional
 * website link. It also turns clip results into clip or unclip analytics events.
 */
public class DetailsItemFragment extends BaseFragment {
    /**
     * These fields are filled by the generated view binder during ButterKnife.bind in onCreateView
     * and nulled by its unbind. They are null before binding and after unbinding.
     */
    @Bind(R.id.detailsValidStoresLayout)        LinearLayout validStoresLayout;
    @Bind(R.id.detailsRenrinixView)              RenrinixView renrinixView;
    @Bind(R.id.detailsSubheaderText)            TextView subheadingText;
    @Bind(R.id.detailsClippableForText)         AccentedTextView clippableForText;
    @Bind(R.id.detailsExpiresInText)            AccentedTextView expiresInText;
    @Bind(R.id.detailsLegalText)                TextView legalText;
    @Bind(R.id.detailsVisitWebsiteLayout)       RelativeLayout visitWebsiteLayout;
    @Bind(R.id.detailsVisitWebsiteDivider)      View visitWebsiteDivider;
    @Bind(R.id.detailsProductImage)             ImageView productImage;

    /**
     * Set by newInstance or setRenrinix, or restored from RenrinixCache. It is read both when the
     * screen is built and later at click and resume time.
     */
    private Renrinix renrinix;

    /**
     * The object is kept only in a field, not in the arguments, so on its own it does not survive
     * recreation. onSaveInstanceState covers that case by saving the id.
     */
    public static DetailsItemFragment newInstance(Renrinix renrinix) {
        DetailsItemFragment fragment = new DetailsItemFragment();
        fragment.setRenrinix(renrinix);

        return fragment;
    }

    /**
     * Only the id is saved, not the object. After recreation, onCreateView looks the renrinix up
     * again in RenrinixCache. Nothing is saved while the renrinix is null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (renrinix != null)
            outState.putInt("renrinix_id", renrinix.getId());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The impression is tracked on every resume, so coming back to this screen tracks it
        // again.
        ScoutAnalytics.trackImpression("Renrinix Details Screen", renrinix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_item, container, false);
        // Binding must come first, because every view field used below is null until then.
        ButterKnife.bind(this, v);

        // newInstance sets renrinix only on a fresh instance. After recreation the field is null,
        // so the id saved under "renrinix_id" is used instead.
        if(renrinix == null)
            if(savedInstanceState.containsKey("renrinix_id"))
                renrinix = RenrinixCache.getRenrinixById(savedInstanceState.getInt("renrinix_id"));

        // Without a renrinix the screen cannot be built, so the error is reported and null is
        // returned in place of a view.
        if(renrinix == null){
            // Removes the top entry from the hosting activity's support fragment manager back
            // stack before the error is logged.
            k().getSupportFragmentManager().popBackStack();
            timber.log.Timber.e(new NullPointerException("Renrinix item is null"));
            return null;
        }

        Uri imageUri = Uri.parse(renrinix.getImageFull());
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and dontAnimate loads
        // the image without Glide's fade-in.
        com.bumptech.glide.Glide.with(getContext()).load(imageUri).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).dontAnimate().into(productImage);

        subheadingText.setText(renrinix.getSubheading());
        legalText.setText(renrinix.getLegal());

        clippableForText.setAccentedText(renrinix.getFormattedClippableForString());
        expiresInText.setAccentedText(renrinix.getFormattedExpiresInString());

        final Retailer retailer = RetailerCache.getSelectedRetailer();

        // Without a selected retailer, the error is logged and the view is still bound, just
        // without a retailer id.
        if(retailer != null)
            renrinixView.setRetailerId(retailer.getId());
        else
            timber.log.Timber.e(new NullPointerException("retailer is null!"));

        // All four display settings are applied before bindRenrinix, so the view is already
        // configured when it receives the data.
        renrinixView.setShowBackground(false);
        renrinixView.setProductImageVisible(false);
        renrinixView.setClippableTextVisible(false);
        renrinixView.setIsFlat(true);
        renrinixView.bindRenrinix(renrinix);

        LayoutInflater rowInflater = LayoutInflater.from(k());

        // One params object, full width and 1 dp high converted to pixels, is shared by every
        // keyline spacer below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DimensionUtils.dpToPx(1.0F));

        // Get list of Renrinix retailers and sort them alphabetically by name
        List<Retailer> renrinixRetailers = new ArrayList<>();
        // Ids unknown to RetailerCache are skipped, so the list can be shorter than
        // getValidRetailers. If it ends up empty, no rows are added.
        for (int retailerId : renrinix.getValidRetailers()) {
            Retailer storedRetailer = RetailerCache.getRetailerById(retailerId);

            if (storedRetailer != null) {
                renrinixRetailers.add(storedRetailer);
            }
        }
        Collections.sort(renrinixRetailers, new Comparator<Retailer>() {
            @Override
            public int compare(Retailer o1, Retailer o2) {
                return compareCompanyNames(o1, o2);
            }

            public int compareCompanyNames(Retailer o1, Retailer o2) {
                // String.compareTo is case-sensitive and compares character codes, so "Zeta" sorts
                // before "alpha" because uppercase letters come first.
                return o1.getCompanyName().compareTo(o2.getCompanyName());
            }
        });

        // A spacer follows every row except the last. For sorted retailers A, B, C the layout gets
        // A, spacer, B, spacer, C.
        for(int i = 0; i < renrinixRetailers.size(); i++){
            Retailer renrinixRetailer = renrinixRetailers.get(i);
            if(renrinixRetailer != null){
                // The row is inflated with a null parent, so the root layout params from the XML
                // are not applied. addView then gives it default LinearLayout params.
                TextView validRetailerLabel = (TextView)rowInflater.inflate(
                        R.layout.item_details_textview, null);
                validRetailerLabel.setText(renrinixRetailer.getCompanyName());
                validStoresLayout.addView(validRetailerLabel);

                if(i < renrinixRetailers.size() - 1) {
                    View spacer = new View(k());
                    spacer.setLayoutParams(params);
                    spacer.setBackgroundResource(R.drawable.keyline);
                    validStoresLayout.addView(spacer);
                }
            }
        }

        String businessUrl = renrinix.getBusinessUrl();
        // The row and its divider are shown or hidden together. A null or empty URL hides both.
        if(businessUrl == null || businessUrl.equals("")){
            visitWebsiteLayout.setVisibility(View.GONE);
            visitWebsiteDivider.setVisibility(View.GONE);
        } else {
            visitWebsiteLayout.setVisibility(View.VISIBLE);
            visitWebsiteDivider.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the row is hidden, but a GONE view receives no
        // clicks. The URL is read from renrinix at click time, and the visit is tracked before the
        // browser intent starts.
        visitWebsiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoutAnalytics.track(
                        new OfferWebsiteVisitEvent(renrinix));

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(renrinix.getBusinessUrl()));
                k().startActivity(intent);
            }
        });


        return v;
    }

    /**
     * This only replaces the field. Views that are already built are not refreshed, and nothing is
     * saved to the arguments.
     */
    public void setRenrinix(Renrinix renrinix) {
        this.renrinix = renrinix;
    }

    /**
     * A clip count of zero after the event means the renrinix was unclipped. Any other count is a
     * clip, which also increments the "Clips" counter.
     */
    @Subscribe
    public void onClipSuccess(ClipRetailerEvent clipRetailerEvent) {
        // Both branches tag the event with the "Detail View" page and the list index carried by
        // the bus event. Only the clip branch also increments the "Clips" counter.
        if (clipRetailerEvent.getClip().getRenrinix().getCustomerClipsCount() == 0) {
            UnclipEvent event = new UnclipEvent(clipRetailerEvent.getClip(), clipRetailerEvent.getRetailer());
            event.setPage("Detail View");
            event.setListIndex(clipRetailerEvent.getIndex());
            ScoutAnalytics.track(event);
        } else {
            ClipEvent event = new ClipEvent(clipRetailerEvent.getClip(), clipRetailerEvent.getRetailer());
            event.setPage("Detail View");
            event.setListIndex(clipRetailerEvent.getIndex());

            ScoutAnalytics.track(event);
            ScoutAnalytics.incrementCounter("Clips");
        }
    }
}

/*
 * Shows the clipped coupgons in a RecyclerView, optionally limited to one retailer, with rows
 * grouped under beam and all-offers headers. newInstance filters and sorts the list through
 * loadCoupgons before the view exists. onCreateView wires the search field, padding and a
 * RenrinixListAdapter wrapped by a SectionedRecyclerAdapter. Each change to the shown list,
 * whether from a search edit, onResume or a clip event, is followed by updateSections. That call
 * recomputes the header positions that showDetailsFragment needs to map adapter rows back to list
 * indices. Clip results are also reported to ScoutAnalytics.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.adapters.RenrinixListAdapter;
import com.renrinix.renrinix.adapters.SectionedRecyclerAdapter;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.eventbus.ClipRetailerEvent;
import com.renrinix.renrinix.eventbus.RenrinixIdEvent;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ClipEvent;
import com.renrinix.renrinix.scout.events.SearchEvent;
import com.renrinix.renrinix.scout.events.UnclipEvent;
import com.renrinix.renrinix.views.decorations.SpacingItemDecoration;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YourCoupgonsListFragment extends BaseFragment {

    @Bind(R.id.browseList)
    RecyclerView coupgonsRecycler;
    @Bind(R.id.browseListSavingsBar)
    RelativeLayout savingsLayout;
    @Bind(R.id.browseListRetailerName)
    TextView retailerName;
    @Bind(R.id.browseCheckoutLayout)
    MaterialRippleLayout checkoutLayout;
    @Bind(R.id.noResultsText)
    TextView noResultsText;
    @Bind(R.id.noResultsDivider)
    View noResultsDivider;

    private SectionedRecyclerAdapter sectionAdapter;
    private RenrinixListAdapter renrinixAdapter;

    /**
     * Full filtered and sorted list. Searches hand subsets of it to the adapter without changing
     * it; refreshCoupgons swaps its entries in place.
     */
    private List<Renrinix> coupgons;
    private Retailer retailer;
    /**
     * Read back from the arguments in onCreateView; -1 means no retailer filter.
     */
    private int retailerId;
    /**
     * Pending delayed search report, replaced on each edit of 3 or more characters.
     */
    private Timer searchTimer;
    /**
     * -1 means there is no such header. Otherwise it holds the renrinix index where the header
     * sits, used to map adapter rows back to list positions.
     */
    private int beamSectionIndex = -1;
    /**
     * Same -1 rule as beamSectionIndex, applied to the all-offers header.
     */
    private int allOffersSectionIndex = -1;

    /**
     * A null retailer becomes -1, which keeps every clipped renrinix. Only retailer_id goes into
     * the arguments; the list lives in a field. An instance not built here therefore reaches
     * onCreateView with coupgons null.
     */
    public static YourCoupgonsListFragment newInstance(Retailer retailer, List<Renrinix> clippedCoupgons) {
        YourCoupgonsListFragment fragment = new YourCoupgonsListFragment();
        int retailerId = -1;
        if (retailer != null) {
            retailerId = retailer.getId();
        }

        // If we're only showing coupgons for the current retailer, filter the list.
        fragment.loadCoupgons(clippedCoupgons, retailerId);

        Bundle args = new Bundle();
        args.putInt("retailer_id", retailerId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_browse_list, container, false);
        ButterKnife.bind(this, v);

        // With no list there is nothing to show: the error is logged, finish() is called on k(),
        // and null is returned as the view.
        if (coupgons == null) {
            timber.log.Timber.e(new NullPointerException("coupgons are null"));
            k().finish();
            v = null;
        } else {

            setActionBarType(BaseActivity.ActionBarType.SEARCH);
            SearchActionBarView searchView = (SearchActionBarView)getBaseActivity().getActionBarView();
            searchView.animateButtonsOut();

            coupgonsRecycler.setLayoutManager(new LinearLayoutManager(k()));
            int margin = (int)k().getResources().getDimension(R.dimen.small_indent);
            coupgonsRecycler.addItemDecoration(new SpacingItemDecoration(margin, false));

            checkoutLayout.setVisibility(View.GONE);

            searchView.getSearchField().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // For each edit, onTextChanged runs before afterTextChanged. Any pending
                    // report is cancelled before a new one can be scheduled, so only the last edit
                    // of a burst is tracked.
                    if (searchTimer != null) {
                        searchTimer.cancel();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    final String query = s.toString();
                    final List<Renrinix> results;

                    // An empty field restores the full list; otherwise
                    // RenrinixCache.filterCoupgons picks the matches from coupgons.
                    if (s.length() > 0)
                        results = RenrinixCache.filterCoupgons(coupgons, query);
                    else
                        results = coupgons;

                    setNoResultsVisible(results.size() == 0);
                    renrinixAdapter.setCoupgons(results);
                    // Headers are recomputed for the filtered list, so showDetailsFragment maps
                    // rows against what is actually shown.
                    updateSections();

                    // Queries under 3 characters are never reported. Typing p, i, z, z within 1.5
                    // s reports only pizz, with its result count, 1500 ms after the last key. The
                    // task runs on the Timer's own thread, not the UI thread.
                    if (s.length() >= 3) {
                        searchTimer = new Timer();
                        searchTimer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        ScoutAnalytics.track(new SearchEvent(query, "Your Coupgons", results.size()));
                                    }
                                },
                                1500
                        );
                    }
                }
            });

            Bundle args = getArguments();
            // Needs the arguments set by newInstance; getArguments() is null if setArguments was
            // never called.
            retailerId = args.getInt("retailer_id");

            // Extra bottom padding when the list is limited to one retailer.
            if (retailerId != -1) {

                // Leaves room for the bottom proceed bar. With, say, medium_indent 16 px and bar
                // height 56 px, the list gets 16 px on top and 72 px at the bottom. The int cast
                // truncates the float sum.
                float bottomHeight = getResources().getDimension(R.dimen.bottom_proceed_bar_height);
                float normalBottomHeight = getResources().getDimension(R.dimen.medium_indent);
                int bottom = (int)(normalBottomHeight + bottomHeight);

                int indent = (int)normalBottomHeight;
                coupgonsRecycler.setPadding(0, indent, 0, bottom);
            }

            // The adapter starts with the full list. sectionAdapter must exist before
            // updateSections runs, because that call hands it the headers.
            renrinixAdapter = new RenrinixListAdapter(coupgons, this);
            sectionAdapter = new SectionedRecyclerAdapter(getContext(), R.layout.section, R.id.title, renrinixAdapter);
            updateSections();
            coupgonsRecycler.setAdapter(sectionAdapter);
        }

        return v;
    }

    /**
     * pos counts header rows of the list shown, which a search may have filtered. With beam items
     * 0-1 and other offers from 2, the rows are header, 0, 1, header, 2. So pos 4 becomes 3 after
     * the beam header, then 2 since it lies past the second header.
     */
    public void showDetailsFragment(int pos) {

        int index = pos;

        if (beamSectionIndex >= 0)
            index--;

        if (allOffersSectionIndex >= 0 && index > allOffersSectionIndex)
            index -= 1;

        // The pager gets a copy of the list on screen, so later searches leave it unchanged.
        // addFragment's tag check stops a second tap from opening another pager.
        addFragment(DetailsPagerFragment.newInstance(new ArrayList<>(renrinixAdapter.getCoupgons()), index),
                R.id.fragContainer, "DetailsPagerFragment");
    }

    /**
     * The text and divider always change together; GONE also frees their space.
     */
    private void setNoResultsVisible(boolean visible) {
        if (visible) {
            noResultsText.setVisibility(View.VISIBLE);
            noResultsDivider.setVisibility(View.VISIBLE);
        } else {
            noResultsText.setVisibility(View.GONE);
            noResultsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads each renrinix of the list from the cache.
     */
    private void refreshCoupgons() {
        if (coupgons != null) {
            for (int i = 0; i < coupgons.size(); i++) {
                Renrinix renrinix = RenrinixCache.getRenrinixById(coupgons.get(i).getId());
                coupgons.set(i, renrinix);
            }
        }
    }

    /**
     * Does nothing until onCreateView has built the adapter, or after a null-list exit, so early
     * onResume calls and bus events are ignored. It hands the adapter the whole list, whatever the
     * search field holds, and hides the savings bar.
     */
    void refreshAdapter() {
        if (renrinixAdapter != null) {
            refreshCoupgons();
            renrinixAdapter.setCoupgons(coupgons);
            updateSections();
            hideSavingsLayout();
        }
    }

    private void hideSavingsLayout() {
        savingsLayout.setVisibility(View.GONE);
    }

    /**
     * The generated ViewBinder routes the checkout button's clicks here through its debouncing
     * listener.
     */
    @OnClick(R.id.browseCheckoutButton)
    void showCheckoutFragment() {
        replaceFragment(RedeemNowFragment.newInstance(retailer), R.id.fragContainer, "RedeemNowFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Subscribe
    public void onRenrinixClipped(RenrinixIdEvent event) {
        // Refreshes for events with no retailer, or a retailer other than this list's. The null
        // test must come first because the second comparison unboxes the id.
        if (event.getRetailerId() == null || event.getRetailerId() != retailerId) {
            refreshAdapter();
        }
    }

    @Subscribe
    public void onClipSuccess(ClipRetailerEvent clipEvent) {
        // A clip count of 0 after the change is reported as an unclip. Any other count is reported
        // as a clip and also bumps the Clips counter. Both events carry the page name and the row
        // index from the event.
        if (clipEvent.getClip().getRenrinix().getCustomerClipsCount() == 0) {
            UnclipEvent event = new UnclipEvent(clipEvent.getClip(), clipEvent.getRetailer());
            event.setPage("Your Coupgons");
            event.setListIndex(clipEvent.getIndex());
            ScoutAnalytics.track(event);
        } else {
            ClipEvent event = new ClipEvent(clipEvent.getClip(), clipEvent.getRetailer());
            event.setPage("Your Coupgons");
            event.setListIndex(clipEvent.getIndex());
            ScoutAnalytics.track(event);
            ScoutAnalytics.incrementCounter("Clips");
        }
    }

    /**
     * Replaces any earlier list; source must not be null and retailerId -1 keeps every renrinix.
     * Collections.sort is stable, so beam coupgons (matched case-insensitively) move to the front
     * while each group keeps its source order. Every distribution strategy must be non-null.
     */
    public void loadCoupgons(List<Renrinix> source, int retailerId) {

        // A new list is built on every call, so source itself is never filtered or sorted in
        // place.
        coupgons = new ArrayList<>();
        for (Renrinix renrinix : source) {
            if (retailerId == -1 || renrinix.getValidRetailers().contains(retailerId))
                coupgons.add(renrinix);
        }

        // Example: source A(other), B(beam), C(other), D(beam) sorts to B, D, A, C.
        Collections.sort(coupgons, new Comparator<Renrinix>() {

            @Override
            public int compare(Renrinix lhs, Renrinix rhs) {
                return compareBeamFirst(lhs, rhs);
            }

            public int compareBeamFirst(Renrinix lhs, Renrinix rhs) {
                if (lhs.getDistributionStrategy().equalsIgnoreCase("beam")) {
                    return rhs.getDistributionStrategy().equalsIgnoreCase("beam") ? 0 : -1;
                } else {
                    return rhs.getDistributionStrategy().equalsIgnoreCase("beam") ? 1 : 0;
                }
            }
        });
    }

    /**
     * Headers for the list the adapter shows. Relies on the beam-first order from loadCoupgons:
     * beamIndex is 0 when any beam renrinix exists and allOffersIndex is the first other one. The
     * all-offers header is added only after a beam header, so a list without beam offers gets no
     * headers.
     */
    private List<SectionedRecyclerAdapter.Section> updateSections() {
        // Example: shown B, D, A, C gives beamIndex 0 and allOffersIndex 2, so headers sit before
        // items 0 and 2. Shown A, C gives allOffersIndex 0 but no headers. A null or empty list
        // leaves both indices -1 and sets an empty array.
        List<SectionedRecyclerAdapter.Section> sections = new ArrayList<>();
        List<Renrinix> shown = renrinixAdapter.getCoupgons();
        beamSectionIndex = -1;
        allOffersSectionIndex = -1;
        if (shown != null) {

            int beamIndex = -1;
            int allOffersIndex = -1;

            // Each index keeps only its first match, hence the -1 guards.
            for (int i = 0; i < shown.size(); i++) {
                if (beamIndex == -1 && shown.get(i).getDistributionStrategy().equalsIgnoreCase("beam")) {
                    beamIndex = i;
                }
                if (allOffersIndex == -1 && !shown.get(i).getDistributionStrategy().equalsIgnoreCase("beam")) {
                    allOffersIndex = i;
                }
            }

            if (beamIndex > -1) {
                sections.add(new SectionedRecyclerAdapter.Section(beamIndex, getString(R.string.beamInStoreSectionHeader)));
                beamSectionIndex = beamIndex;
            }
            if (beamSectionIndex > -1 && allOffersIndex > -1) {
                sections.add(new SectionedRecyclerAdapter.Section(allOffersIndex, getString(R.string.beamAllOffersSectionHeader)));
                allOffersSectionIndex = allOffersIndex;
            }
        }

        SectionedRecyclerAdapter.Section[] sectionArray = new SectionedRecyclerAdapter.Section[sections.size()];
        sectionAdapter.setSections(sections.toArray(sectionArray));
        return sections;
    }

}

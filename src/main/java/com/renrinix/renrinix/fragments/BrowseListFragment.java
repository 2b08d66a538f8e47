package com.renrinix.renrinix.fragments;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.activities.MenuActivity;
import com.renrinix.renrinix.activities.StoresActivity;
import com.renrinix.renrinix.adapters.RenrinixListAdapter;
import com.renrinix.renrinix.adapters.SectionedRecyclerAdapter;
import com.renrinix.renrinix.eventbus.ClipRetailerEvent;
import com.renrinix.renrinix.eventbus.RenrinixIdEvent;
import com.renrinix.renrinix.eventbus.CoupgonsUpdatedEvent;
import com.renrinix.renrinix.eventbus.RetailersEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ClipEvent;
import com.renrinix.renrinix.scout.events.SearchEvent;
import com.renrinix.renrinix.scout.events.UnclipEvent;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.TooltipHelper;
import com.renrinix.renrinix.views.SavingsCounterView;
import com.renrinix.renrinix.views.decorations.SpacingItemDecoration;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Content for the Browse tab. Displays a list of coupgons and allows
 * the user to clip them, browse details and checkout. Does not do much on its own, relies on EventBus
 * to trigger updates when something of relevance happens.
 */
public class BrowseListFragment extends BaseFragment {
    /**
     * ButterKnife assigns these views in bind(); they stay null until onCreateView binds them.
     */
    @Bind(R.id.browseList)              RecyclerView coupgonsRecycler;
    @Bind(R.id.browseListSavingsBar)    RelativeLayout savingsLayout;
    @Bind(R.id.browseListRetailerName)  TextView retailerName;
    @Bind(R.id.browseListSavingsCounter) SavingsCounterView savingsCounter;
    @Bind(R.id.noResultsText)           TextView noResultsText;
    @Bind(R.id.noResultsDivider)        View noResultsDivider;
    @Bind(R.id.browseCheckoutLayout)    MaterialRippleLayout redeemNowLayout;

    private boolean loaded = true;
    /**
     * -1 until calculateSavings first runs. refreshView treats -1 like 0 and keeps the Proceed bar
     * hidden.
     */
    private int savingsCents = -1;
    private Retailer retailer;
    private RenrinixListAdapter adapter;
    private SectionedRecyclerAdapter sectionedAdapter;
    private int retailerId = -1; // Current retailer id, -1 if none

    // Start indices of the list sections, -1 when absent
    private int beamSectionIndex = -1;
    /**
     * The all-offers index is set only when a beam section exists too. openDetails subtracts one
     * position per header that is present.
     */
    private int allOffersSectionIndex = -1;

    // Animation state for the Proceed bar
    AnimatorSet slideInAnimator;
    /**
     * Both animators are kept so refreshView can cancel the running one before starting the other.
     */
    AnimatorSet slideOutAnimator;

    // Search state
    private EditText searchField;
    private List<Renrinix> coupgons;
    /**
     * A new timer replaces this one on every query of 3 or more characters. Each keystroke cancels
     * the pending one, so only the last query before a pause is tracked.
     */
    private Timer searchTimer;

    /**
     * Return a new BrowseListFragment for the selected retailer, or with no retailer (-1) if none
     * is selected.
     */
    public static BrowseListFragment newInstance() {
        // -1 means no retailer. onCreateView then falls back to the saved retailer preference.
        if (RetailerCache.getSelectedRetailer() != null) {
            return newInstance(RetailerCache.getSelectedRetailer().getId());
        } else {
            return newInstance(-1);
        }
    }

    /**
     * Return a new BrowseListFragment using the selected retailer
     * @param retailerId Active retailer for which to display coupgons
     */
    public static BrowseListFragment newInstance(int retailerId) {
        BrowseListFragment fragment = new BrowseListFragment();

        Bundle args = new Bundle();
        // The "retailer_id" key must match the getArguments() read in onCreateView.
        args.putInt("retailer_id", retailerId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize fragment layout, save it for later manipulations
        View view = inflater.inflate(R.layout.fragment_browse_list, container, false);
        // Must run before any @Bind field is used below.
        ButterKnife.bind(this, view);

        // Initialize action bar
        setActionBarType(BaseActivity.ActionBarType.SEARCH);
        // The cast depends on the SEARCH type being set on the line above.
        SearchActionBarView searchActionBarView = (SearchActionBarView) getBaseActivity().getActionBarView();
        searchActionBarView.animateButtonsOut();

        // Search field filters the renrinix list
        searchField = searchActionBarView.getSearchField();
        ImageButton menuButton = searchActionBarView.getMenuButton();
        menuButton.setImageResource(R.drawable.menu_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu opens only after the user is signed in, with no exit animation for this
                // screen.
                SessionManager.requireLogin(getBaseActivity(), new SessionManager.AfterSignIn() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), MenuActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.scale_down_unfade_in, 0);
                    }
                });
            }
        });

        // Set up RecyclerView
        coupgonsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getDimension returns pixels as a float. The cast drops the fraction.
        int spacingInPixels = (int) getActivity().getResources().getDimension(R.dimen.small_indent);
        coupgonsRecycler.addItemDecoration(new SpacingItemDecoration(spacingInPixels, false));

        // The watcher reads the retailerId field when text changes, so it sees the retailer
        // resolved further down.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending search-tracking task so a fast typist doesn't report every
                // keystroke.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
                final String searchText = text.toString();
                // Clearing the field restores the full list for the retailer.
                if (text.length() > 0) {
                    coupgons = RenrinixCache.searchCoupgons(retailerId, searchText);
                } else {
                    coupgons = loadCoupgons();
                }

                // A null result leaves the list as it was.
                if (coupgons != null) {
                    setNoResultsVisible(coupgons.size() == 0);
                    setCoupgons(coupgons);
                }

                // Track the search once typing pauses
                if (text.length() >= 3) {
                    // Only queries of 3 or more characters are tracked, 1500 ms after the last
                    // edit.
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's background thread and reads the coupgons field
                            // at that moment.
                            ScoutAnalytics.track(new SearchEvent(searchText, "Browse", coupgons.size()));
                        }
                    }, 1500);
                }
            }
        });

        // Initialize view after a retailerId is determined
        retailerId = getArguments().getInt("retailer_id");
        // -1 falls back to the saved retailer. With none saved, the store picker opens and the
        // view returns with no adapter; setCoupgons creates one later.
        if (retailerId == -1) {
            // Try to load a saved retailer instead
            if (!Preferences.containsKey(Preferences.PreferenceKey.SELECTED_RETAILER)) {
                showRetailersFragment(); // Early return, no retailer or previously saved retailer to work with
                return view;
            } else {
                retailerId = Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER);
            }
        }

        // Initialize coupgons
        coupgons = loadCoupgons();
        // syncSections calls setSections on sectionedAdapter, so the adapters must exist before it
        // runs.
        adapter = new RenrinixListAdapter(coupgons, this);
        sectionedAdapter = new SectionedRecyclerAdapter(getContext(), R.layout.section, R.id.title, adapter);
        syncSections();
        coupgonsRecycler.setAdapter(sectionedAdapter);

        // Initialize fragment content
        savingsCounter.setAnimateChanges(false);
        refreshView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check every time the fragment resumes for possibility of stale or incomplete data
        if (RetailerCache.getSelectedRetailer() != null) {
            // Order of preference: the cache's selected retailer, then the saved preference. A
            // saved -1 opens the store picker.
            retailerId = RetailerCache.getSelectedRetailer().getId();
        } else if (Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER) == -1) {
            showRetailersFragment();
            return;
        } else {
            retailerId = Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER);
        }

        // Always kill the "No results" message on reload
        setNoResultsVisible(false);

        if (RetailerCache.getRetailers().size() == 0) {
            // This is paired with hideProgressDialog in onCoupgonsLoaded.
            showProgressDialog();
        }

        // Order matters. calculateSavings reads the coupgons field, and refreshView reads
        // savingsCents.
        coupgons = loadCoupgons();
        calculateSavings();

        setCoupgons(coupgons);
        refreshView();

        // Refresh local retailer data
        RetailerCache.fetchNearbyRetailers();

        ScoutAnalytics.trackScreen("Browse Screen");
    }

    @Subscribe
    public void onCoupgonsLoaded(CoupgonsUpdatedEvent event) {
        // Reloading replaces any search filter.
        coupgons = loadCoupgons();
        setCoupgons(coupgons);
        calculateSavings();
        refreshView();
        hideProgressDialog();
        showClipTutorial();

        // Enable counter animations after the first load
        if (!savingsCounter.isAnimateChanges()) {
            savingsCounter.setAnimateChanges(true);
        }
    }

    /**
     * Called when a renrinix in the list is tapped. Replaces the current view with the
     * DetailsPagerFragment for that renrinix.
     * @param position position of the renrinix that was tapped.
     */
    public void openDetails(int position) {
        // Adjust for section headers in the list
        if (beamSectionIndex >= 0) {
            // position counts header rows. With [beam, beam, other, other] the headers sit at 0
            // and 3, so a tap at 4 becomes 3, then 2, which is the first "other" offer.
            position--;
        }
        // Compared after the beam header is removed. Positions past the all-offers header are then
        // one too high.
        if (allOffersSectionIndex >= 0 && position > allOffersSectionIndex) {
            position--;
        }
        // The index refers to the coupgons field, so that field must hold the list being shown.
        replaceFragment(DetailsPagerFragment.newInstance(coupgons, position), R.id.fragContainer,
                "DetailsPagerFragment");
    }

    @Subscribe
    public void onRetailersUpdated(RetailersEvent event) {
        refreshView();
    }

    /**
     * Updates any of the applicable chrome and controls that could change depending on the state
     * of the coupgons in this fragment (as well as the selected retailer).
     */
    private void refreshView() {
        // With no retailer, the title and the adapter's retailer stay unchanged.
        if (retailerId != -1) {
            // Set retailer title
            retailer = RetailerCache.getRetailerById(retailerId);
            if (retailer != null) {
                retailerName.setText(retailer.getCompanyName());
                adapter.setRetailerId(retailer.getId());
            }
        }

        savingsCounter.setSavingsCents(savingsCents);

        float bottomProceedHeight = getResources().getDimension(R.dimen.bottom_proceed_bar_height);
        float indent = getResources().getDimension(R.dimen.medium_indent); // Used for top/bottom
        
        // Any clipped value shows the Proceed bar. 0 or -1 hides it. The opposite animation is
        // cancelled first so the two don't fight over the bar.
        if (savingsCents > 0) {
            if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
                slideOutAnimator.cancel();
            }
            slideInAnimator = AnimationManager.slideProceedBarIn(redeemNowLayout);
            slideInAnimator.start();

            // Push up RecyclerView to avoid bottom bar blocking list bottom
            coupgonsRecycler.setPadding(0, (int)indent, 0, (int)(bottomProceedHeight + indent));
        } else {
            if (slideInAnimator != null && slideInAnimator.isRunning()) {
                slideInAnimator.cancel();
            }
            slideOutAnimator = AnimationManager.slideProceedBarOut(redeemNowLayout);
            slideOutAnimator.start();

            // With the bar hidden, only the normal indent is needed at the bottom.
            coupgonsRecycler.setPadding(0, (int)indent, 0, (int)indent);
        }

        setActionBarTitle(R.string.browse);
    }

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
     * Loads the cached coupgons for the current retailer
     * @return The coupgons, or an empty list if no retailer is set
     */
    private List<Renrinix> loadCoupgons() {
        List<Renrinix> coupgons;
        if (retailerId != -1) {
            coupgons = RenrinixCache.getCoupgonsForRetailer(retailerId);
        } else {
            coupgons = new ArrayList<Renrinix>();
        }

        return coupgons;
    }

    /**
     * The retailer's coupgons that match the search field, or all of them while it is empty.
     */
    private List<Renrinix> loadSearchedCoupgons() {
        String searchText = searchField.getText().toString();
        return (searchText.length() > 0) ? RenrinixCache.searchCoupgons(retailerId, searchText) : loadCoupgons();
    }

    /**
     * Shows the given coupgons in the list, creating the adapters if needed, and updates the
     * section headers.
     */
    void setCoupgons(List<Renrinix> coupgons) {
        // The adapters are reused when they exist. Setting the adapter again makes the recycler
        // rebind every row with the new headers.
        if (adapter != null && sectionedAdapter != null) {
            adapter.setCoupgons(coupgons);
            syncSections();
            coupgonsRecycler.setAdapter(sectionedAdapter);
        } else {
            adapter = new RenrinixListAdapter(coupgons, this);
            // The retailer id is copied only when refreshView has already resolved a retailer.
            if (retailer != null) {
                adapter.setRetailerId(retailer.getId());
            }
            adapter.setCoupgons(coupgons);

            sectionedAdapter = new SectionedRecyclerAdapter(
                    getContext(), R.layout.section, R.id.title, adapter);
            syncSections();
            coupgonsRecycler.setAdapter(sectionedAdapter);
        }
    }

    /**
     * Calculates total cents saved by the user for clipped coupgons in the current list.
     */
    public void calculateSavings() {
        // Resets the -1 start value. Example: 150 cents clipped twice plus 99 cents not clipped
        // gives 300. An empty list gives 0. The coupgons field must not be null.
        savingsCents = 0;
        for (Renrinix renrinix : coupgons) {
            savingsCents += renrinix.getFaceValueCents() * renrinix.getCustomerClipsCount();
        }
    }

    /**
     * Opens the StoresActivity to pick a retailer.
     */
    @OnClick(R.id.browseListRetailerLayout)
    void showRetailersFragment() {
        startActivityClearTop(StoresActivity.class);
    }

    /**
     * Convenience method to replace the current fragment with a RedeemNowFragment.
     */
    @OnClick(R.id.browseCheckoutButton)
    void showCheckoutFragment() {
        // The field is empty when refreshView never found the retailer. The saved preference id is
        // tried next.
        if (retailer == null) {
            // Restore selected retailer reference
            retailer = RetailerCache.getRetailerById(Preferences.getInt(Preferences.PreferenceKey.SELECTED_RETAILER));
        }

        if (retailer != null) {
            replaceFragment(RedeemNowFragment.newInstance(retailer), R.id.fragContainer, "RedeemNowFragment");
        } else {
            // Report the missing retailer
            timber.log.Timber.e(new NullPointerException("Retailer is null"), "Retailer is null");
        }

    }

    // Recalculate relevant data after a renrinix is clipped
    @Subscribe
    public void onRenrinixClipped(RenrinixIdEvent event) {
        // Only a retailer that is not yet a favourite is marked, here and on the server, so this
        // happens once per retailer.
        if (retailer == null) {
            retailer = RetailerCache.getSelectedRetailer();
        }

        if (retailer != null && !retailer.isFavorite()) {
            retailer.setFavorite(true);
            RetailerCache.favoriteRetailer(retailer.getId());
        }
        // Keeps the current search filter applied, so the field still holds the list shown.
        coupgons = loadSearchedCoupgons();
        calculateSavings();
        refreshView();
    }

    // Handle clip event tracking in Scout
    @Subscribe
    public void onClipSuccess(final ClipRetailerEvent clipEvent) {
        // A clip count of 0 here means the tap removed a clip. Only real clips bump the "Clips"
        // counter.
        if (clipEvent.getClip().getRenrinix().getCustomerClipsCount() == 0) {
            UnclipEvent event = new UnclipEvent(clipEvent.getClip(), clipEvent.getRetailer());
            event.setPage("Browse List");
            event.setListIndex(clipEvent.getIndex());
            ScoutAnalytics.track(event);
        } else {
            ClipEvent event = new ClipEvent(clipEvent.getClip(), clipEvent.getRetailer());
            event.setPage("Browse List");
            event.setListIndex(clipEvent.getIndex());
            ScoutAnalytics.track(event);
            ScoutAnalytics.incrementCounter("Clips");
        }
    }

    private void showClipTutorial() {
        // Needs at least one laid-out row. The tooltip points at the clip control of the first
        // visible row.
        if (SessionManager.isLoggedIn() && coupgonsRecycler.getChildCount() > 0) { // Don't show clip tutorial when not logged in
            View clipLayout = coupgonsRecycler.getChildAt(0).findViewById(R.id.renrinixClipLayout);
            getBaseActivity().requestViewLocation(clipLayout, new BaseActivity.ViewLocationCallback() {
                @Override
                public void onViewLocated(View view, Rect location) {
                    TooltipHelper.show(getActivity(), view, location, TooltipHelper.Placement.LEFT_OF,
                            R.string.browseClipTutorialText, "browseclip", 1);
                }
            });
        }
    }

    @Subscribe
    public void onClipsBeamed(ShowBeamDialogEvent event) {
        // Keeps the current search filter applied after beaming.
        coupgons = loadSearchedCoupgons();
        setCoupgons(coupgons);
        calculateSavings();
        refreshView();
    }

    private List<SectionedRecyclerAdapter.Section> syncSections() {
        List<SectionedRecyclerAdapter.Section> sections = new ArrayList<>();
        if (coupgons != null) {
            // These locals shadow the fields. The fields are written only after the scan.
            int beamSectionIndex = -1;
            int allOffersSectionIndex = -1;
            // Find the first beam offer and the first other offer
            for (int i = 0; i < coupgons.size(); i++) {
                String strategy = coupgons.get(i).getDistributionStrategy();
                // Records the first beam offer and the first other offer. [beam, beam, other]
                // gives 0 and 2. [other, other] gives no headers and both fields -1.
                if (beamSectionIndex == -1 && strategy.equalsIgnoreCase("beam")) {
                    beamSectionIndex = i;
                }

                if (allOffersSectionIndex == -1 && !strategy.equalsIgnoreCase("beam")) {
                    allOffersSectionIndex = i;
                }
            }

            // 'Beam in store' header if there are beam offers, 'all offers' header only if there are both
            if (beamSectionIndex > -1) {
                sections.add(new SectionedRecyclerAdapter.Section(beamSectionIndex,
                        getString(R.string.beamInStoreSectionHeader)));
                this.beamSectionIndex = beamSectionIndex;
            } else {
                this.beamSectionIndex = -1;
            }
            // An all-offers header appears only when beam offers exist too. A list with no beam
            // offers shows no headers.
            if (this.beamSectionIndex > -1 && allOffersSectionIndex > -1) {
                sections.add(new SectionedRecyclerAdapter.Section(allOffersSectionIndex,
                        getString(R.string.beamAllOffersSectionHeader)));
                this.allOffersSectionIndex = allOffersSectionIndex;
            } else {
                this.allOffersSectionIndex = -1;
            }
        }

        // The array is sized exactly, so toArray fills it rather than allocating a new one.
        SectionedRecyclerAdapter.Section[] sectionArray = new SectionedRecyclerAdapter.Section[sections.size()];
        // sectionedAdapter must already exist. A null coupgons list clears the headers but leaves
        // the index fields unchanged.
        sectionedAdapter.setSections(sections.toArray(sectionArray));
        return sections;
    }

}

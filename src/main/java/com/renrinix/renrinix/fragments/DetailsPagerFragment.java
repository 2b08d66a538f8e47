/*
 * Pages through a list of renrinix details and keeps the action bar's share button in step with
 * the page shown. newInstance stores the list in a field and in the arguments, and onCreateView
 * falls back to the arguments when the field is null, then builds the adapter and opens the
 * selected index. On each page selection, handlePageChange updates currentRenrinix, which the
 * share click reads, and a second listener shows or hides the share button. Choosing a share
 * target tracks a ShareEvent.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.adapters.DetailsPagerAdapter;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.ShareEvent;
import com.renrinix.renrinix.utilities.ShareHelper;
import com.renrinix.renrinix.views.actionbars.DetailsActionBarView;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerFragment extends BaseFragment {

    /**
     * Filled by the generated binder, which also routes page selections to handlePageChange.
     */
    @Bind(R.id.viewPager)               ViewPager detailsPager;

    /**
     * This is null after recreation until onCreateView reads it back from the arguments.
     */
    private List<Renrinix> coupgons;
    private DetailsPagerAdapter adapter;
    /**
     * Updated on every page selection and read when the share button is clicked or a share target
     * is chosen.
     */
    private Renrinix currentRenrinix;

    /**
     * The list is held in a field and, with the selected index, in the arguments bundle, from
     * which a fragment that the system recreates takes it back.
     */
    public static DetailsPagerFragment newInstance(List<Renrinix> coupgons, int selectedIndex) {
        DetailsPagerFragment fragment = new DetailsPagerFragment();
        fragment.setCoupgons(coupgons);

        Bundle args = new Bundle();
        args.putInt("selected_index", selectedIndex);
        // The list is copied into an ArrayList, which is Serializable. Its elements must be
        // Serializable too when the arguments are saved.
        args.putSerializable("coupgons", new ArrayList<>(coupgons));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_basic_pager, container, false);
        ButterKnife.bind(this, v);

        // Sets actionBar handling
        setActionBarType(BaseActivity.ActionBarType.DETAILS);

        final LinearLayout shareButton =
                ((DetailsActionBarView) getBaseActivity().getActionBarView()).getShareButton();

        Bundle args = getArguments();
        // getInt returns 0 when the key is missing, so a bundle without "selected_index" opens the
        // first page.
        int selectedIndex = args.getInt("selected_index");
        if (coupgons == null) {
            coupgons = (List<Renrinix>) args.getSerializable("coupgons");
        }

        adapter = new DetailsPagerAdapter(n(), coupgons);
        detailsPager.setAdapter(adapter);

        /*
        Set the current Renrinix and display it on start;
        use it to handle sharing when the detailsPager's page changes.
         */
        currentRenrinix = adapter.getRenrinix(selectedIndex);
        // The visibility listener is added only after this call, so the starting page's share
        // visibility is set by hand further down.
        detailsPager.setCurrentItem(selectedIndex);

        // This listener only toggles share visibility. A null renrinix leaves the button as it was.
        detailsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Renrinix renrinix = adapter.getRenrinix(position);

                if (renrinix != null) {
                    if (!renrinix.isShareable())
                        shareButton.setVisibility(View.GONE);
                    else
                        shareButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (currentRenrinix != null) {
            // This applies the same rule as onPageSelected, once, for the page shown at start.
            if (!currentRenrinix.isShareable())
                shareButton.setVisibility(View.GONE);
            else
                shareButton.setVisibility(View.VISIBLE);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentRenrinix is read at click time, so sharing follows the selected page.
                // Nothing happens when it is null.
                if (currentRenrinix != null)
                    ShareHelper.getInstance().shareRenrinix(k(), currentRenrinix,
                            new ShareHelper.ShareListener() {
                                @Override
                                public void onShareTargetSelected(String target) {
                                    ShareEvent shareEvent = new ShareEvent();
                                    // The event records the screen "browse", the type "renrinix",
                                    // the chosen target as its method, and the renrinix current
                                    // when the target is picked.
                                    shareEvent.setScreen("browse");
                                    shareEvent.setType("renrinix");
                                    shareEvent.setMethod(target);
                                    shareEvent.setRenrinix(currentRenrinix);

                                    ScoutAnalytics.track(shareEvent);
                                }
                            });
            }
        });

        return v;
    }

    @OnPageChange(R.id.viewPager) void handlePageChange(int position) {
        // The adapter is created in onCreateView before it is set on the pager, so it exists
        // whenever a page is selected.
        currentRenrinix = adapter.getRenrinix(position);
    }

    public void setCoupgons(List<Renrinix> coupgons) {
        // This replaces only the field. The arguments bundle still holds the copy made in
        // newInstance.
        this.coupgons = coupgons;
    }
}

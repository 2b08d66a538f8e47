/*
 * Lists FAQ questions through a HelpAdapter, which the action bar's search field filters as the
 * user types. A search analytics event is sent once typing pauses. A tap on the last row emails
 * customer service, and a tap on any other row opens FaqDetailsFragment for that row's question.
 */
package com.renrinix.renrinix.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.adapters.HelpAdapter;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.SearchEvent;
import com.renrinix.renrinix.utilities.ShareHelper;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;

import java.util.Timer;
import java.util.TimerTask;

public class FaqListFragment extends BaseFragment {
    @Bind(R.id.helpListView)
    ListView helpList;

    private HelpAdapter adapter;

    private EditText searchField;

    /**
     * Holds the pending analytics report. Each edit of three or more characters replaces it, and
     * the next text change cancels it.
     */
    private Timer searchTimer;

    private SearchActionBarView actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_list, container, false);
        ButterKnife.bind(this, view);
        setActionBarType(BaseActivity.ActionBarType.SEARCH);
        setActionBarTitle(R.string.faqs);

        actionBar = (SearchActionBarView) getBaseActivity().getActionBarView();
        actionBar.setLocationButtonVisibility(View.GONE);
        actionBar.setSearchButtonVisibility(View.VISIBLE);

        searchField = actionBar.getSearchField();
        adapter = new HelpAdapter(k());
        helpList.setAdapter(adapter);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here means only the last edit in a quick burst is reported. Typing
                // "pass" quickly schedules timers for "pas" and "pass", cancels the first, and
                // leaves one report for "pass" 1500 ms later.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The list is filtered on every change, including queries shorter than three
                // characters. resultCount is captured now, so the delayed report uses the count
                // for this exact text.
                final int resultCount = adapter.filterQuestions(s.toString());

                if (s.length() >= 3) {
                    searchTimer = new Timer();
                    // java.util.Timer runs the task on its own background thread, so
                    // ScoutAnalytics.track is called off the main thread.
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ScoutAnalytics.track(new SearchEvent(s.toString(), "FAQs", resultCount));
                        }
                    }, 1500);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scout Analytics tracking
        ScoutAnalytics.trackScreen("FAQ Screen");
    }

    @OnItemClick(R.id.helpListView)
    void onListClicked(int position) {
        // The adapter's last row is treated as the contact entry. Other positions are mapped
        // through getQuestionIndex instead of being used directly as the question index.
        if (position == adapter.getCount() - 1) {
            ShareHelper.getInstance().emailCustomerService(k());
        } else {
            replaceFragment(FaqDetailsFragment.newInstance(adapter.getQuestionIndex(position)),
                    R.id.fragContainer, "FaqDetailsFragment");
        }
    }

}

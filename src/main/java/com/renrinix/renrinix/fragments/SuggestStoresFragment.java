/*
 * Lets the user choose stores to suggest and submits them. onCreateView shows a progress dialog
 * and requests the candidate list, and storesCallback builds the adapter from it. Each
 * StoreSelectionChangedEvent compares the adapter's selection count with the last one seen and
 * slides the submit bar in or out. Submitting tracks each store, sends the list and, on success,
 * opens a confirmation dialog.
 */
package com.renrinix.renrinix.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.activities.BaseActivity;
import com.renrinix.renrinix.adapters.StoreSuggestAdapter;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.eventbus.StoreSelectionChangedEvent;
import com.renrinix.renrinix.scout.ScoutAnalytics;
import com.renrinix.renrinix.scout.events.StoreSuggestionEvent;
import com.renrinix.renrinix.utilities.AnimationManager;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class SuggestStoresFragment extends BaseFragment {


    @Bind(R.id.suggestStoresList) ListView storesList;
    @Bind(R.id.suggestStoresSubmitLayout) MaterialRippleLayout submitLayout;
    private StoreSuggestAdapter adapter;
    /**
     * Selection size seen at the last selection event; it is used to spot the change from no
     * selection to some and back.
     */
    private int selectedCount = 0;


    private ApiClient.Callback<List<String>> storesCallback = new ApiClient.Callback<List<String>>() {
        @Override
        public void onSuccess(List<String> storeData) {
            // The adapter exists only after this succeeds. On error the list stays without an
            // adapter and only the dialog is hidden.
            adapter = new StoreSuggestAdapter(getActivity(), storeData);
            storesList.setAdapter(adapter);
            hideProgressDialog();
        }

        @Override
        public void onError(VolleyError error, Map errorData) {
            hideProgressDialog();
        }
    };

    private ApiClient.Callback<Map> submitCallback = new ApiClient.Callback<Map>() {
        @Override
        public void onSuccess(Map dataMap) {
            hideProgressDialog();
            showConfirmDialog();
        }

        @Override
        public void onError(VolleyError error, Map errorData) {
            hideProgressDialog();
            // The title comes from the Volley error and the body from the server's error data.
            String errorTitle = StringFormatter.getErrorMessage(error);
            String messageString = StringFormatter.extractErrorMessages(errorData, false);
            showAlertDialog(errorTitle, messageString);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest_stores, container, false);
        ButterKnife.bind(this, view);
        setActionBarType(BaseActivity.ActionBarType.BACK);
        setActionBarTitle(R.string.suggestStores);
        showProgressDialog();
        ApiClient.getInstance().suggestRetailers(storesCallback);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScoutAnalytics.trackScreen("Suggest Stores Screen");
    }

    @Subscribe
    public void suggestStoreClicked(StoreSelectionChangedEvent storeEvent){
        Resources res = getResources();
        float bottomValue = res.getDimension(R.dimen.bottom_proceed_bar_height);
        float mediumValue = res.getDimension(R.dimen.medium_indent);
        // Show the submit bar on the first selection, hide it when nothing is selected
        if(adapter.getSelectedStores().size() > 0 && selectedCount == 0){
            AnimationManager.slideProceedBarIn(submitLayout).start();
            // Bottom padding grows by the bar height so the last rows are not hidden behind the
            // bar; for example, a bar of 56 and an indent of 16 give top 16 and bottom 72 pixels.
            storesList.setPadding(0, (int) mediumValue, 0, (int) (bottomValue + mediumValue));
        }
        else if(adapter.getSelectedStores().size() == 0 && selectedCount > 0){
            AnimationManager.slideProceedBarOut(submitLayout).start();
            storesList.setPadding(0, (int) mediumValue, 0, (int) mediumValue);
        }
        // Updated on every event, so going from one selection to two changes nothing on screen,
        // while dropping from two to zero slides the bar out.
        selectedCount = adapter.getSelectedStores().size();
    }

    @OnClick(R.id.suggestStoresSubmitButton)
    void handleSuggestStoresSubmit() {
        showProgressDialog();
        // One analytics event per selected store is sent before the request, and these events go
        // out even if the submission later fails.
        for(String store : adapter.getSelectedStores()) {
            ScoutAnalytics.track(new StoreSuggestionEvent(store));
        }
        ApiClient.getInstance().recordRetailerSuggestion(adapter.getSelectedStores(), submitCallback);
    }

    void showConfirmDialog() {
        SuggestStoresDialogFragment dialogFragment = new SuggestStoresDialogFragment();
        // Shown with a fresh transaction from the fragment manager under the tag
        // SuggestConfirmDialog.
        dialogFragment.show(getFragmentManager().beginTransaction(), "SuggestConfirmDialog");
    }


}

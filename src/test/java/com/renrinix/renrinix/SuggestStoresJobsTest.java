/*
 * Drives the store-suggestion screen end to end on top of StoresJobsTest's fixture, which supplies
 * the activity, the open store list and the test backend. Each test first taps the store list's
 * last row and waits for the suggestion fragment. It then works on that fragment's list through
 * fresh adapter views, and checks the submit bar by its vertical offset. Adding a typed name or
 * tapping a store row shows the bar. Submitting either sends the chosen names to the backend and
 * ends on a confirm dialog, or raises an alert. Waits are Backend.idleUntil polls, not fixed
 * sleeps.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static com.renrinix.renrinix.StoresJobsTest.texts;
import static com.renrinix.renrinix.StoresJobsTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.fragments.StoresFragment;
import com.renrinix.renrinix.fragments.SuggestStoresFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

/** Suggest stores that are missing, from the last row of the store list. */
@RunWith(RobolectricTestRunner.class)
public class SuggestStoresJobsTest {
    /**
     * Composed rather than extended, so setUp calls its fixture steps in order: setUp, then open
     * to show the store list.
     */
    StoresJobsTest stores = new StoresJobsTest();
    /**
     * Set only by openSuggestions; null until it has run.
     */
    ListView list;
    View bar;

    @Before
    public void setUp() throws Exception {
        stores.setUp();
        stores.open();
    }

    @After
    public void tearDown() {
        // Backend.start runs after the store fixture closes, so the next test finds a started
        // backend even after failedSuggestionFetchLeavesAnEmptyList made it unreachable.
        stores.tearDown();
        Backend.start();
    }

    void openSuggestions() {
        // The store list's final row is the entry point to the suggestion screen.
        stores.list.performItemClick(null, stores.list.getAdapter().getCount() - 1, 0);
        // The fragment swap is asynchronous, so views are looked up only after the container holds
        // SuggestStoresFragment.
        idleUntil(() -> stores.activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof SuggestStoresFragment);
        View view = stores.activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer).getView();
        list = view.findViewById(R.id.suggestStoresList);
        bar = view.findViewById(R.id.suggestStoresSubmitLayout);
    }

    void awaitSuggestions() {
        openSuggestions();
        // The adapter is set once the store names arrive, and the progress dialog must also be
        // gone before any row is read.
        idleUntil(() -> list.getAdapter() != null && !progressShown());
    }

    static boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The progress dialog is recognised by containing the greenCircle view, so other shown
            // dialogs don't count.
            if (d.isShowing() && d.findViewById(R.id.greenCircle) != null) return true;
        }
        return false;
    }

    View row(int position) {
        // Passing a null convertView builds a new row view on each call, so it reflects the
        // adapter's current data rather than what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Types a name in the form row and taps Add. */
    void add(String name) {
        // The form with the name field and the Add button is the adapter's last row.
        View form = row(list.getAdapter().getCount() - 1);
        ((EditText) form.findViewById(R.id.suggestStoresField)).setText(name);
        assertTrue(form.findViewById(R.id.suggestStoresAddButton).performClick());
    }

    void awaitBar(boolean shown) {
        // Shown means no offset; hidden means pushed down by exactly bottom_proceed_bar_height, so
        // a bar mid-animation satisfies neither.
        idleUntil(() -> bar.getTranslationY() == (shown ? 0 : bar.getResources().getDimension(R.dimen.bottom_proceed_bar_height)));
    }

    void submit() {
        stores.activity.findViewById(R.id.suggestStoresSubmitButton).performClick();
    }

    Fragment shown(String tag) {
        return stores.activity.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void suggestionsByLetterSelectAddAndSubmitThenConfirmAndReturn() throws Exception {
        awaitSuggestions();
        ListAdapter a = list.getAdapter();
        // Rows 0 to 6 are the question header, then a letter row before each store: A, Aldi, B,
        // Bulk Barn, C, Costco; each view's texts end with a bar.
        assertEquals("Which stores would you like to see on Renrinix?|A|Aldi|B|Bulk Barn|C|Costco|",
                texts(row(0)) + texts(row(1)) + texts(row(2)) + texts(row(3)) + texts(row(4)) + texts(row(5)) + texts(row(6)));
        // Only store rows are clickable; the header, the letter rows and the form row at the end
        // are disabled.
        assertTrue(!a.isEnabled(0) && !a.isEnabled(1) && a.isEnabled(2) && !a.isEnabled(a.getCount() - 1));

        View aldi = row(2);
        // The first tap checks Aldi and slides the bar in; the second unchecks it, and with
        // nothing chosen the bar slides out.
        aldi.performClick();
        awaitBar(true);
        assertEquals(View.VISIBLE, aldi.findViewById(R.id.storeSuggestCheck).getVisibility());
        aldi.performClick();
        awaitBar(false);
        // A random suffix keeps the name unique, so finding it in the backend's suggestions shows
        // this run sent it.
        String mine = "Zed " + UUID.randomUUID().toString().substring(0, 6);
        add(mine);
        awaitBar(true);
        // A typed name is inserted just above the form row, at count - 2, and counts as chosen.
        assertEquals(mine + "|", texts(row(a.getCount() - 2)));
        // Row 4 is Bulk Barn; with Aldi unchecked, the submit should carry Bulk Barn and the typed
        // name, each tracked as its own event.
        row(4).performClick();

        submit();
        assertTrue(tracked("Suggested Store", "Suggestion", "Bulk Barn") && tracked("Suggested Store", "Suggestion", mine));
        idleUntil(() -> shown("SuggestConfirmDialog") != null);
        // The delimiter \A matches only at the start of input, so next() returns the whole
        // response body as one token.
        String suggested = new Scanner(new URL(ApiClient.getCustomerUrl() + "retailers/suggest").openStream()).useDelimiter("\\A").next();
        assertTrue(suggested, suggested.contains("\"" + mine + "\""));
        // The confirm dialog closes by itself and the app returns to the store list.
        idleUntil(() -> shown("SuggestConfirmDialog") == null && stores.activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof StoresFragment);
    }

    @Test
    public void refusedSubmitIsShown() {
        awaitSuggestions();
        // A blank name is still accepted by the form and shows the bar, but the submit is refused
        // with the alert below and no progress dialog is left behind.
        add(" ");
        awaitBar(true);
        submit();
        idleUntil(() -> shown("Dialog") != null && shown("Dialog").getView() != null);
        assertEquals("Oops!|Choose at least one store |OK|", texts(shown("Dialog").getView()));
        assertFalse(progressShown());
    }

    @Test
    public void failedSuggestionFetchLeavesAnEmptyList() throws Exception {
        // With the backend unreachable the fetch fails; the test waits only for the progress
        // dialog to close, because the adapter never arrives.
        Backend.unreachable();
        openSuggestions();
        idleUntil(() -> !progressShown());
        assertNull(list.getAdapter());
    }
}

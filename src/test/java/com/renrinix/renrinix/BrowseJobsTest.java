/*
 * Tests the Browse screen against the shared server, as a freshly signed-up user with retailer 1
 * selected. open builds BrowseActivity and waits until the coupon list has loaded. The helpers
 * read rows, texts and the latest dialog from the live views, and serverCount checks what the
 * server stored by fetching the coupons through ApiClient. Tests click views, then wait with
 * idleUntil, because answers and animations arrive over several looper turns.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.api.ApiClient;
import com.renrinix.renrinix.api.JsonUtils;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.CoupgonsUpdatedEvent;
import com.renrinix.renrinix.eventbus.ShowBeamDialogEvent;
import com.renrinix.renrinix.fragments.BrowseListFragment;
import com.renrinix.renrinix.fragments.DetailsPagerFragment;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.views.RenrinixView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Browsing, as a new user at Maple Grocer (coupons 101 apples, 102 coffee, 103 yogurt up to 3). */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Set by open; every view helper reads from it.
     */
    private BrowseActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        // A paused choreographer runs frame callbacks only as the looper clock advances, so
        // animations move forward under idleUntil; tests wait for translations to reach 0.
        ShadowChoreographer.setPaused(true);
        SessionManager.logout();
        Backend.signUp("H2T 1S6");
        // Chosen before the activity opens, so the list shows retailer 1's coupons.
        Preferences.putInt(Preferences.PreferenceKey.SELECTED_RETAILER, 1);
    }

    /**
     * Stores the response in result[0], where a non-null value marks the call as done; an error
     * fails the test with the error map.
     */
    static <T> ApiClient.Callback<T> callback(final Object[] result) {
        return new ApiClient.Callback<T>() {
            public void onSuccess(T response) { result[0] = response; }
            public void onError(VolleyError error, Map errors) { throw new AssertionError(errors); }
        };
    }


    private void open() {
        activity = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        // Three rows and a non-empty cache for retailer 1 together mean the first load has
        // finished.
        idleUntil(() -> list().getChildCount() == 3 && !RenrinixCache.getCoupgonsForRetailer(1).isEmpty());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.browseList);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            // Coupon rows give their header text; any other row is a section header, marked with
            // "# " so tests can tell the two apart.
            rows.add(row instanceof RenrinixView ? ((RenrinixView) row).renrinixHeader.getText().toString()
                    : "# " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        return rows;
    }

    private RenrinixView row(int i) {
        // The cast fails if position i holds a section header.
        return (RenrinixView) list().getChildAt(i);
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is no longer showing; otherwise "title:
        // message".
        return dialog == null || !dialog.isShowing() ? null
                : text(dialog.getWindow().getDecorView(), R.id.dialogTitle) + ": " + text(dialog.getWindow().getDecorView(), R.id.dialogMessage);
    }

    /** Two yogurt clips made beforehand show as the count bubble, $1.50 savings and the Proceed bar. */
    @Test
    public void browseShowsTheStoreCouponsWithClipStateAndProceedBar() {
        Renrinix yogurt = new Renrinix();
        yogurt.setId(103);
        // Two clips are made through the API and each is awaited, so the server already counts 2
        // for coupon 103 when Browse opens.
        for (int i = 0; i < 2; i++) {
            Object[] clip = {null};
            ApiClient.getInstance().clipRenrinix(yogurt, callback(clip));
            idleUntil(() -> clip[0] != null);
        }
        open();
        // Savings come from the two yogurt clips: 2 × $0.75 = $1.50.
        idleUntil(() -> "$1.50".equals(text(R.id.savingsCounterText)));
        assertEquals(List.of("$1.00 off organic apples", "$2.50 off ground coffee", "$0.75 off yogurt"), rows());
        assertEquals("Maple Grocer", text(R.id.browseListRetailerName));
        assertEquals("Any 3 lb bag", row(0).renrinixHeadline.getText().toString());
        assertEquals("Clip for 30 days", row(0).clippableForText.getText().toString());
        assertEquals(0f, row(0).renrinixClipButton.getTranslationY(), 0);
        assertEquals("2", row(2).clipCountText.getText().toString());
        assertEquals(0f, row(2).clipCountCircle.getTranslationY(), 0);
        // The Proceed bar slides in; a translationY of 0 means it has fully arrived.
        idleUntil(() -> activity.findViewById(R.id.browseCheckoutLayout).getTranslationY() == 0);
        // the clip tip, left of the first clip control, is centred on it: its offset runs from the screen's middle
        activity.onWindowFocusChanged(true);
        View clip = row(0).findViewById(R.id.renrinixClipLayout);
        int[] at = new int[2];
        clip.getLocationOnScreen(at);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Expected offset is the clip control's vertical centre minus half the screen height; a
        // control at y 400 with height 100 on a 1920 px screen gives 450 − 960 = −510.
        assertEquals(at[1] + clip.getHeight() / 2 - screen.y / 2, ((WindowManager.LayoutParams) tip.getContentView().getRootView().getLayoutParams()).y);
    }

    /** A beamed coupon (upserted and announced as BeamSocket does) heads the list; a tap maps past both headers. */
    @Test
    public void beamCouponsComeFirstUnderTheirOwnSectionAndTapsSkipTheHeaders() throws Exception {
        open();
        // Before any beam, the first row is a coupon, not a section header.
        assertFalse(rows().get(0).startsWith("#"));
        activity.findViewById(R.id.actionSearchButton).performClick();
        ((EditText) activity.findViewById(R.id.actionSearchEdit)).setText("cheddar");
        // "cheddar" matches none of the three store coupons, so the list empties.
        idleUntil(() -> list().getChildCount() == 0);
        // Coupon 904 goes straight into the cache with distribution "beam", with no server call.
        RenrinixCache.upsertRenrinix(JsonUtils.fromJson("{\"id\":904,\"heading\":\"$3.00 off cheddar\",\"distribution_strategy\":\"beam\","
                + "\"banner_class\":\"instore\",\"search_fields\":\"cheddar\",\"clippable_for\":\"Clip for: 3 days\",\"expires_in\":\"Expires in: 3 days\","
                + "\"img_full\":\"\",\"retailers\":[1],\"maximum_clips\":1,\"clip_available\":true}", Renrinix.class));
        // a beam while searching shows the matches under their header
        BusProvider.getBus().post(new ShowBeamDialogEvent("Offers", "None left", new ArrayList<>()));
        idleUntil(() -> rows().equals(List.of("# In-store offers", "$3.00 off cheddar")));
        // CoupgonsUpdatedEvent rebuilds the whole list: two section headers plus four coupons make
        // six rows.
        BusProvider.getBus().post(new CoupgonsUpdatedEvent());
        idleUntil(() -> list().getChildCount() == 6);
        assertEquals(List.of("# In-store offers", "$3.00 off cheddar", "# All offers", "$1.00 off organic apples",
                "$2.50 off ground coffee", "$0.75 off yogurt"), rows());
        // Position 4 is ground coffee; subtracting the two headers gives 4 − 2 = 2, the pager
        // index after cheddar (0) and apples (1).
        list().getChildAt(4).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof DetailsPagerFragment);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Search matches search_fields case-insensitively; no match shows noResultsText; clearing restores all. */
    @Test
    public void searchFiltersTheListAndSaysWhenNothingMatches() {
        open();
        activity.findViewById(R.id.actionSearchButton).performClick();
        EditText search = activity.findViewById(R.id.actionSearchEdit);
        // Upper-case "COFFEE" still matches the lower-case search field.
        search.setText("COFFEE");
        idleUntil(() -> list().getChildCount() == 1);
        assertEquals(List.of("$2.50 off ground coffee"), rows());
        // "dairy" matches yogurt through its search fields, although the header does not contain
        // the word.
        search.setText("dairy");
        idleUntil(() -> rows().equals(List.of("$0.75 off yogurt")));
        search.setText("caviar");
        idleUntil(() -> list().getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noResultsText).getVisibility());
        search.setText("");
        idleUntil(() -> list().getChildCount() == 3);
        // a clip while the list is filtered, then a tap, opens the tapped coupon
        search.setText("coffee");
        idleUntil(() -> list().getChildCount() == 1);
        // Clip, then tap on a filtered list: filtered position 0 must open coffee, not apples,
        // which the details subheader confirms.
        row(0).renrinixClipButton.performClick();
        row(0).performClick();
        idleUntil(() -> activity.findViewById(R.id.viewPager) != null && page() != null);
        assertEquals("Dark or medium roast", text(page(), R.id.detailsSubheaderText));
    }

    /** Clip, clip a limited coupon twice, unclip: the server's counts follow the row and the savings. */
    @Test
    public void clipAndUnclipGoToTheServerAndChangeRowAndSavings() {
        open();
        row(1).renrinixClipButton.performClick();
        // Savings change as soon as the button is clicked, before the server answers.
        assertEquals("$2.50", text(R.id.savingsCounterText));
        Object[] clipped = {null};
        idleUntil(() -> serverCount(102, clipped) == 1);
        idleUntil(() -> activity.findViewById(R.id.browseCheckoutLayout).getTranslationY() == 0);
        row(2).renrinixClipButton.performClick();
        row(2).renrinixClipButton.performClick();
        // Two clips on yogurt, which allows up to 3: $2.50 + 2 × $0.75 = $4.00.
        idleUntil(() -> "$4.00".equals(text(R.id.savingsCounterText)) && "2".equals(row(2).clipCountText.getText().toString()));
        idleUntil(() -> serverCount(103, clipped) == 2);
        row(1).renrinixUnclipButton.performClick();
        // After unclipping coffee: $4.00 − $2.50 = $1.50.
        idleUntil(() -> serverCount(102, clipped) == 0);
        assertEquals("$1.50", text(R.id.savingsCounterText));
    }

    /**
     * Clears the box, fetches every coupon from the server, and returns the clip count for id, or
     * −1 when that id is not in the answer.
     */
    private int serverCount(int id, Object[] box) {
        box[0] = null;
        ApiClient.getInstance().getCoupgons(callback(box));
        idleUntil(() -> box[0] != null);
        for (Renrinix renrinix : (List<Renrinix>) box[0]) {
            if (renrinix.getId() == id) return renrinix.getCustomerClipsCount();
        }
        return -1;
    }

    /** With the backend unreachable the optimistic clip is undone and the connection message shown. */
    @Test
    public void aFailedClipRollsBackAndShowsTheMessage() {
        open();
        // Only the REST setting moves to a dead port; Browse stays open on its loaded data.
        Backend.unreachable();
        row(0).renrinixClipButton.performClick();
        // The cache already shows the clip before any answer arrives.
        assertEquals(1, RenrinixCache.getRenrinixById(101).getCustomerClipsCount());
        idleUntil(() -> alert() != null);
        // The expected text ends in a space after the connection message.
        assertEquals("Oops!: " + activity.getString(R.string.errorEnsureConnection) + " ", alert());
        // The failed request has set the count back to 0.
        assertEquals(0, RenrinixCache.getRenrinixById(101).getCustomerClipsCount());
        idleUntil(() -> "$0.00".equals(text(R.id.savingsCounterText)));
    }

    /** Details open on the tapped coupon, show its texts and stores, visit its site, page on, and back keeps the session. */
    @Test
    public void detailsPageThroughCouponsVisitTheSiteAndGoBackSignedIn() {
        open();
        row(1).performClick();
        // Also waits for the product image, so the page is fully bound before its texts are read.
        idleUntil(() -> activity.findViewById(R.id.viewPager) != null && page() != null
                && ((ImageView) page().findViewById(R.id.detailsProductImage)).getDrawable() != null);
        assertEquals("Dark or medium roast", text(page(), R.id.detailsSubheaderText));
        assertEquals("One per customer.", text(page(), R.id.detailsLegalText));
        assertEquals("Clip for 14 days", text(page(), R.id.detailsClippableForText));
        assertEquals("Expires in 14 days", text(page(), R.id.detailsExpiresInText));
        ViewGroup stores = page().findViewById(R.id.detailsValidStoresLayout);
        assertEquals("Maple Grocer", ((TextView) stores.getChildAt(0)).getText().toString());
        assertEquals("Northern Pharmacy", ((TextView) stores.getChildAt(2)).getText().toString());
        page().findViewById(R.id.detailsVisitWebsiteLayout).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://coffee.example/", site.getDataString());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        idleUntil(() -> page() != null && "Clip up to 3".equals(text(page(), R.id.detailsSubheaderText)));
        // The yogurt page hides the website link.
        assertEquals(View.GONE, page().findViewById(R.id.detailsVisitWebsiteLayout).getVisibility());
        activity.findViewById(R.id.actionBackButton).performClick();
        // Back returns to the list fragment, which reloads its three rows.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer) instanceof BrowseListFragment && list() != null && list().getChildCount() == 3);
        assertTrue(SessionManager.isLoggedIn());
    }

    /**
     * Returns the pager's first visible child, or null while the pager has no such child.
     */
    private View page() {
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        return null;
    }

    /** The chooser lists ACTION_SEND apps; a plain app gets the body with the link, a mail app html and a subject. */
    @Test
    public void shareListsTheTargetsAndSendsTheCouponText() {
        // Registers two ACTION_SEND text/plain targets, so the chooser has exactly these two
        // entries.
        for (String pkg : new String[] {"com.example.chat", "com.example.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            info.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        open();
        row(1).performClick();
        idleUntil(() -> page() != null);
        activity.findViewById(R.id.actionDetailsShareButton).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView targets = chooser.getListView();
        assertEquals(2, targets.getAdapter().getCount());
        assertEquals("com.example.chat", text(targets.getAdapter().getView(0, null, targets), R.id.shareText));
        // Item 0 is the chat target, which gets a plain-text body with the link.
        shadowOf(targets).performItemClick(0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", sent.getType());
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertEquals("Save $2.50 on $2.50 off ground coffee with Renrinix! Get the app at www.shopdeal.example",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        // Only the heading changes in the cache; the amount in the shared text stays $2.50.
        RenrinixCache.getRenrinixById(102).setHeading("25% off ground coffee");
        activity.findViewById(R.id.actionDetailsShareButton).performClick();
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the mail target, which gets HTML with a subject.
        shadowOf(chooser.getListView()).performItemClick(1);
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/html", sent.getType());
        assertEquals("A coupgon for you", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Save $2.50 on 25% off ground coffee with Renrinix! Get the app at www.shopdeal.example",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}

/*
 * Exercises the Your Coupgons pager, the Redeem Now checkout list and the scan tutorial for a
 * shopper set up through Backend. shopper() signs up, clips the given coupons and makes their
 * stores favourites. RedeemJobsTest reuses the static helpers clips, run, texts and started.
 * ShadowChoreographer stays paused, so animations and pager scrolls only move when run() advances
 * the main looper in 20 ms steps. That is why every UI action here is followed by run or idleUntil
 * before anything is read.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.renrinix.renrinix.activities.CaptureActivity;
import com.renrinix.renrinix.activities.YourCoupgonsActivity;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.Retailer;
import com.renrinix.renrinix.query.ClipCache;
import com.renrinix.renrinix.query.RenrinixCache;
import com.renrinix.renrinix.query.RetailerCache;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.views.RenrinixView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MyCoupgonsJobsTest {

    /** A new signed-in user who clipped the coupons (their first stores made favourites), caches filled. */
    static void shopper(int... coupons) {
        Backend.start();
        // With the choreographer paused, frame callbacks wait for run()'s looper steps instead of
        // firing on their own.
        ShadowChoreographer.setPaused(true);
        // Logging out first means the sign-up below always starts a new session.
        SessionManager.logout();
        Backend.signUp("H2T 1S6");
        RenrinixCache.fetchCoupgons();
        // The wait stops once coupon 101 is cached. Every id passed in must belong to the fetched
        // set, because the loop below uses the lookup without a null check.
        idleUntil(() -> RenrinixCache.getRenrinixById(101) != null);
        TreeSet<Integer> stores = new TreeSet<>();
        for (int id : coupons) {
            Renrinix renrinix = RenrinixCache.getRenrinixById(id);
            // Each coupon is clipped at the first of its valid stores, and all of its stores are
            // collected to be made favourites.
            RenrinixCache.clipRenrinix(renrinix, renrinix.getValidRetailers().get(0), 0);
            stores.addAll(renrinix.getValidRetailers());
        }
        // Waits until the clip ids cached for those stores number exactly one per coupon, as
        // counted by clips().
        idleUntil(() -> clips(stores.toArray(new Integer[0])).size() == coupons.length);
        stores.forEach(RetailerCache::favoriteRetailer);
        // A one-element array lets the lambda remember the last list instance it saw, since a
        // captured local cannot be reassigned.
        List<?>[] seen = {null};
        // the stores list is fetched again until the favourites (sent unanswered) show in it
        idleUntil(() -> {
            List<Retailer> now = RetailerCache.getRetailers();
            long favourites = now.stream().filter(r -> r.isFavorite() && stores.contains(r.getId())).count();
            // A refetch is sent only when a new list instance has arrived and it still lacks some
            // favourites, so each list seen triggers at most one request.
            if (now != seen[0] && favourites < stores.size()) {
                seen[0] = now;
                RetailerCache.fetchNearbyRetailers();
            }
            return favourites == stores.size();
        });
    }

    /**
     * Gathers the ids of the cached clips for the given stores into an ascending, de-duplicated
     * list. A store with no cached list adds nothing. For example, two clips at store 1 with ids 9
     * and 4 give [4, 9].
     */
    static List<Integer> clips(Integer... stores) {
        TreeSet<Integer> ids = new TreeSet<>();
        for (int store : stores) {
            List<Clip> list = ClipCache.getClipsForRetailer(store);
            (list == null ? new ArrayList<Clip>() : list).forEach(clip -> ids.add(clip.getId()));
        }
        return new ArrayList<>(ids);
    }


    /** Runs the main looper with the clock moving on, frame by frame. */
    static void run(int ms) {
        // Steps 20 ms at a time, so run(700) gives 35 frames and a time that is not a multiple of
        // 20 rounds up: run(30) idles 40 ms.
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Walks depth first and adds the text of every visible TextView, buttons included. A view that
     * is not VISIBLE is skipped together with its whole subtree.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The rows that the pager's page shows. */
    static List<String> page(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        // 700 ms lets the pager's smooth scroll to the page finish before any text is read.
        run(700);
        List<String> rows = new ArrayList<>();
        // The whole pager is read, so any visible neighbouring page that is attached shows up too.
        // The tests therefore check both what a page contains and what it leaves out.
        texts(pager, rows);
        return rows;
    }

    @Test
    public void myCoupgonsPagesTheFavouriteStoresWithClipsAndChecksOutTheCurrentOne() {
        // Three coupons make three pages: page 0 lists all clips, and each other page is one
        // favourite store titled with its total.
        shopper(101, 103, 107);
        YourCoupgonsActivity activity = Robolectric.buildActivity(YourCoupgonsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.myCoupgonsPager);
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        assertEquals("Maple Grocer - $1.75", pager.getAdapter().getPageTitle(1));
        assertEquals("Lakeside Hardware - $10.00", pager.getAdapter().getPageTitle(2));
        List<String> strip = new ArrayList<>();
        texts(activity.findViewById(R.id.myCoupgonsTitleStrip), strip);
        // The title strip draws the same page titles as text.
        assertTrue(strip.toString(), strip.contains("Maple Grocer - $1.75"));
        View bar = activity.findViewById(R.id.myCoupgonsCheckoutLayout);
        List<String> rows = page(pager, 0);
        assertTrue(rows.toString(), rows.containsAll(List.of("$0.75 off yogurt", "$1.00 off organic apples", "$10.00 off paint")));
        // On page 0 the checkout bar is translated down out of place.
        assertTrue(bar.getTranslationY() > 0);
        rows = page(pager, 1);
        assertTrue(rows.toString(), rows.contains("$0.75 off yogurt") && !rows.contains("$10.00 off paint"));
        // the stores list comes again from Lakeside's town, nearest first, as the Stores screen sends it
        RetailerCache.fetchRetailersNear(45.4215, -75.6972);
        // A reordered store list reorders the pages, and the hardware store moves to page 1.
        idleUntil(() -> "Lakeside Hardware - $10.00".equals(pager.getAdapter().getPageTitle(1)));
        rows = page(pager, 1);
        assertTrue(rows.toString(), rows.contains("$10.00 off paint") && !rows.contains("$0.75 off yogurt"));
        // On a store page the bar is back at translation 0.
        assertEquals(0f, bar.getTranslationY(), 0.1f);
        rows = page(pager, 2);
        assertTrue(rows.toString(), rows.contains("$1.00 off organic apples") && !rows.contains("$10.00 off paint"));
        activity.findViewById(R.id.myCoupgonsCheckoutButton).performClick();
        run(100);
        // Checkout opens RedeemNowFragment for the store on the current page, whose id is 1.
        assertEquals(1, activity.getFragmentManager().findFragmentByTag("RedeemNowFragment").getArguments().getInt("retailer_id"));
    }

    @Test
    public void searchingYourCoupgonsOpensTheTappedCouponAndBackFromRedeemNowKeepsTheBar() {
        shopper(101, 103, 107);
        YourCoupgonsActivity activity = Robolectric.buildActivity(YourCoupgonsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.myCoupgonsPager);
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        // After Redeem Now opens, the action menu button goes back to the pager. The pager is
        // looked up again because the view was rebuilt.
        redeemNow(activity, 1);
        activity.findViewById(R.id.actionMenuButton).performClick();
        run(700);
        ViewPager again = activity.findViewById(R.id.myCoupgonsPager);
        page(again, 1);
        // Coming back from Redeem Now leaves the bar shown on a store page.
        assertEquals(0f, activity.findViewById(R.id.myCoupgonsCheckoutLayout).getTranslationY(), 0.1f);
        page(again, 0);
        ((TextView) activity.findViewById(R.id.actionSearchEdit)).setText("paint");
        run(100);
        // the "All" page, tagged by its item id as the pager's adapter tags it
        View all = activity.getFragmentManager().findFragmentById(R.id.fragContainer).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myCoupgonsPager + ":-1").getView();
        ((RecyclerView) all.findViewById(R.id.browseList)).getChildAt(0).performClick();
        run(700);
        ViewPager details = activity.findViewById(R.id.viewPager);
        List<String> shown = new ArrayList<>();
        texts(details, shown);
        // The details pager holds only the tapped coupon, so its count is 1.
        assertEquals(shown.toString(), 1, details.getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("Interior or exterior"));
    }

    /** Your Coupgons, then the checkout bar of the page; the store's clips as Redeem Now lists them, once fetched. */
    static ListView redeemNow(YourCoupgonsActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.myCoupgonsPager)).setCurrentItem(page);
        run(700);
        activity.findViewById(R.id.myCoupgonsCheckoutButton).performClick();
        run(100);
        // The wait ends when the most recent dialog is no longer showing, after the store's clips
        // have been fetched.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity.findViewById(R.id.checkoutList);
    }

    static void tap(ListView list, int row) {
        // Passes an adapter-built row view together with its position and id, as a real tap on the
        // list would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        run(100);
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Runs 200 ms first so that a start posted to the looper has been made, then checks the
        // class and returns the intent for its extras.
        run(200);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void scanner() {
        // Grants the camera permission, selects store 1 and empties the tracked analytics list, so
        // later checks see only this test's events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Preferences.putInt(PreferenceKey.SELECTED_RETAILER, 1);
        MixpanelAPI.TRACKED.clear();
    }

    @Test
    public void redeemNowListsTheStoresClipsKeepsTheChosenOnesAndProceedsWithThem() {
        // Two of these coupons are clipped at store 1, and ids holds them in ascending order.
        shopper(101, 102, 105);
        List<Integer> ids = clips(1);
        scanner();
        Preferences.putBoolean(PreferenceKey.SCAN_TUTORIAL_FINISHED, true);
        YourCoupgonsActivity activity = Robolectric.buildActivity(YourCoupgonsActivity.class).setup().get();
        ListView list = redeemNow(activity, 1);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is a header text rather than a clip.
        assertEquals(activity.getString(R.string.redeemNowText), ((TextView) list.getAdapter().getView(0, null, list)).getText());
        // a row shows the clip button with the check, the unclip button out of place
        RenrinixView row = (RenrinixView) list.getAdapter().getView(1, null, list).getTag();
        assertTrue(row.renrinixClipButton.getTranslationY() == 0 && row.renrinixUnclipButton.getTranslationY() > 0);
        View bar = activity.findViewById(R.id.proceedLayout);
        // Tapping row 2 and then row 1 stores the ids in tap order as "ids[1],ids[0]". Tapping row
        // 2 again removes ids[1] and leaves only ids[0].
        tap(list, 2);
        tap(list, 1);
        assertEquals(ids.get(1) + "," + ids.get(0), Preferences.getString(PreferenceKey.CLIP_LIST));
        tap(list, 2);
        assertEquals(String.valueOf(ids.get(0)), Preferences.getString(PreferenceKey.CLIP_LIST));
        run(700);
        // Once a clip is chosen, the proceed bar slides back to translation 0.
        assertEquals(0f, bar.getTranslationY(), 0.1f);
        TextView search = activity.findViewById(R.id.actionSearchEdit);
        search.setText("COFFEE");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("paint");
        // A query with no match shows a single no-results row in place of the clips.
        assertEquals(activity.getString(R.string.generalNoResults), ((TextView) list.getAdapter().getView(0, null, list)).getText());
        // The search is cleared so the full list is back before proceeding.
        search.setText("");
        activity.findViewById(R.id.checkoutProceedButton).performClick();
        assertEquals(1, started(activity, CaptureActivity.class).getIntExtra("retailer_id", -1));
        // The tracked event records that one clip was chosen.
        assertTrue(MixpanelAPI.TRACKED.toString(), MixpanelAPI.TRACKED.toString().contains("\"Number of Clips\":1"));
        // Untapping the last chosen clip leaves CLIP_LIST as an empty string and slides the bar
        // down again.
        tap(list, 1);
        run(700);
        assertEquals("", Preferences.getString(PreferenceKey.CLIP_LIST));
        assertTrue(bar.getTranslationY() > 0);
    }

    @Test
    public void scanTutorialComesBeforeTheFirstScanOnlyThenTheScannerOpensAtOnceAndItsInfoButtonOnlyShowsIt() {
        // SCAN_TUTORIAL_FINISHED is left unset here, so the tutorial comes before the first scan.
        shopper(101);
        scanner();
        YourCoupgonsActivity activity = Robolectric.buildActivity(YourCoupgonsActivity.class).setup().get();
        tap(redeemNow(activity, 1), 1);
        activity.findViewById(R.id.checkoutProceedButton).performClick();
        run(300);
        DialogFragment tutorial = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ScanTutorialDialog");
        assertTrue(tutorial.getDialog().isShowing());
        // While the tutorial is showing, the scanner has not been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // "Don't show" starts the scanner for store 1, records the finished flag and removes the
        // dialog.
        tutorial.getDialog().findViewById(R.id.scanTutorialDontShowButton).performClick();
        assertEquals(1, started(activity, CaptureActivity.class).getIntExtra("retailer_id", -1));
        assertTrue(Preferences.getBoolean(PreferenceKey.SCAN_TUTORIAL_FINISHED));
        assertNull(activity.getFragmentManager().findFragmentByTag("ScanTutorialDialog"));
        // With the flag set, a second proceed goes straight to the scanner.
        activity.findViewById(R.id.checkoutProceedButton).performClick();
        Intent scan = started(activity, CaptureActivity.class);
        ActivityController<CaptureActivity> first = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        assertNull(activity.getFragmentManager().findFragmentByTag("ScanTutorialDialog"));
        first.get().findViewById(R.id.captureInfoButton).performClick();
        run(100);
        // the screen turns: the tutorial comes back as it was opened
        Bundle saved = new Bundle();
        // State is saved before the old instance is torn down, and a new instance is built from
        // that bundle, as happens on rotation.
        first.saveInstanceState(saved).pause().stop().destroy();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup(saved).get();
        run(100);
        tutorial = (DialogFragment) capture.getFragmentManager().findFragmentByTag("ScanTutorialDialog");
        tutorial.getDialog().findViewById(R.id.scanTutorialReadyButton).performClick();
        run(100);
        // "Ready" only dismisses the tutorial and starts nothing from the scanner.
        assertTrue(!tutorial.isAdded() && shadowOf(capture).getNextStartedActivity() == null);
    }
}

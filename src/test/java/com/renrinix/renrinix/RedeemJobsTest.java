/*
 * Tests redemption from the till-code scan through the cashier screen and its ten-minute expiry.
 * chosen() sets up three clips at store 1 with the first and last in CLIP_LIST. scan() opens
 * CaptureActivity for store 1 and passes a code to b_2.showCode, and redeemed() follows the
 * scanner's start into a RedeemActivity. RedemptionStore holds the pending redemption across
 * screens, so the tests read it to see whether one is still pending.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.Backend.idleUntil;
import static com.renrinix.renrinix.MyCoupgonsJobsTest.clips;
import static com.renrinix.renrinix.MyCoupgonsJobsTest.run;
import static com.renrinix.renrinix.MyCoupgonsJobsTest.shopper;
import static com.renrinix.renrinix.MyCoupgonsJobsTest.started;
import static com.renrinix.renrinix.MyCoupgonsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.manateeworks.b_2;
import com.renrinix.renrinix.activities.BrowseActivity;
import com.renrinix.renrinix.activities.CaptureActivity;
import com.renrinix.renrinix.activities.RedeemActivity;
import com.renrinix.renrinix.adapters.RedeemPagerAdapter;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.query.ClipCache;
import com.renrinix.renrinix.query.RedemptionStore;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.Preferences.PreferenceKey;
import com.renrinix.renrinix.views.RenrinixTitleStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RedeemJobsTest {

    /** The scanner as Redeem Now starts it for store 1; the camera stand-in then reads the till's code. */
    static CaptureActivity scan(String code) {
        // retailer_id 1 is the extra that Redeem Now puts on the scanner's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("retailer_id", 1);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The preview surface reports a size of 800 by 480 before any code is passed in.
        shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder().emitSurfaceChanged(0, 800, 480);
        b_2.showCode(code);
        return activity;
    }

    /**
     * Returns the title and the trimmed message of the dialog fragment with this tag, and presses
     * its positive button when ok is true. A missing fragment makes this throw.
     */
    static String[] alert(Activity activity, String tag, boolean ok) {
        run(100);
        Fragment alert = activity.getFragmentManager().findFragmentByTag(tag);
        String[] text = {((TextView) alert.getView().findViewById(R.id.dialogTitle)).getText().toString(),
                ((TextView) alert.getView().findViewById(R.id.dialogMessage)).getText().toString().trim()};
        if (ok) {
            alert.getView().findViewById(R.id.dialogPositiveButton).performClick();
            run(100);
        }
        return text;
    }

    /** A shopper who clipped 101-103 at store 1 and chose the first and last at Redeem Now. */
    static List<Integer> chosen() {
        shopper(101, 102, 103);
        List<Integer> ids = clips(1);
        // Stores the first and third ids in ascending order, comma-joined in the form CLIP_LIST
        // uses.
        Preferences.putString(PreferenceKey.CLIP_LIST, ids.get(0) + "," + ids.get(2));
        return ids;
    }

    static RedeemActivity redeemed(String till) {
        CaptureActivity capture = scan(till);
        // The scanner finishes once the code is accepted, and the intent it started sets up the
        // cashier screen.
        idleUntil(capture::isFinishing);
        return Robolectric.buildActivity(RedeemActivity.class, started(capture, RedeemActivity.class)).setup().get();
    }

    /**
     * Drains every queued start and returns the last one for the wanted class, or null. For
     * example, the queue [Browse, Redeem, Browse] gives the Redeem intent.
     */
    static Intent opened(Activity activity, Class<?> wanted) {
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            found = next.getComponent().getClassName().equals(wanted.getName()) ? next : found;
        }
        return found;
    }

    @Test
    public void tillCodeRedeemsTheChosenClipsAtTheServerAndOpensCashierVerification() {
        List<Integer> ids = chosen();
        // the location goes out with a point, whatever the device's language writes
        Locale.setDefault(Locale.FRANCE);
        // a store with no clips yet finds none
        assertTrue(ClipCache.searchClips(3, "paint").isEmpty());
        CaptureActivity capture = scan("MG-PLATEAU-1");
        idleUntil(capture::isFinishing);
        started(capture, RedeemActivity.class);
        // The pending redemption holds exactly the two chosen clips, in CLIP_LIST order, for store
        // 1.
        assertTrue(RedemptionStore.isRedeemPending());
        List<Integer> kept = new ArrayList<>();
        for (Clip clip : RedemptionStore.getRedeemingClips()) {
            kept.add(clip.getId());
        }
        assertEquals(Arrays.asList(ids.get(0), ids.get(2)), kept);
        assertEquals(1, RedemptionStore.getRedeemingRetailer().getId());
        assertEquals("", Preferences.getString(PreferenceKey.REDEMPTION_INSTRUCTIONS));
        // Refetching store 1 leaves only the unchosen middle clip, so the redeemed ones are gone.
        ClipCache.fetchClips(1);
        idleUntil(() -> clips(1).equals(Arrays.asList(ids.get(1))));
    }

    @Test
    public void aWrongTillCodeOrARefusedRedemptionIsShownAndOkLeavesTheScanner() {
        chosen();
        CaptureActivity capture = scan("MG-NOWHERE-9");
        idleUntil(() -> capture.getFragmentManager().findFragmentByTag("Dialog") != null);
        assertEquals(Arrays.asList("Oops!", "Invalid till code"), Arrays.asList(alert(capture, "Dialog", true)));
        // Pressing OK on the error also finishes the scanner.
        assertTrue(capture.isFinishing());
        CaptureActivity other = scan("NP-KING-1");
        idleUntil(() -> other.getFragmentManager().findFragmentByTag("Dialog") != null);
        assertEquals("None of the chosen offers can be redeemed at Northern Pharmacy", alert(other, "Dialog", true)[1]);
        assertTrue(other.isFinishing());
        // A refused redemption leaves nothing pending.
        assertFalse(RedemptionStore.isRedeemPending());
    }

    @Test
    public void cashierVerificationShowsEachCouponOnTheWatermarkWithTheTimerAndLeavingEndsIt() {
        chosen();
        // A self-checkout till code shows an untitled alert with the attendant note first.
        RedeemActivity activity = redeemed("MG-PLATEAU-SELF");
        assertEquals(Arrays.asList("", "Self-checkout: show this screen to the attendant before you pay."),
                Arrays.asList(alert(activity, "Dialog", true)));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page titles are numbered from 1, so index 1 is titled "2".
        assertEquals("2", pager.getAdapter().getPageTitle(1));
        List<String> page = new ArrayList<>();
        texts(pager, page);
        assertTrue(page.toString(), page.contains("Save $1.00") && page.contains("Crisp and local"));
        ImageView watermark = pager.findViewById(R.id.redeemWatermark);
        // The watermark image arrives asynchronously.
        idleUntil(() -> watermark.getDrawable() != null);
        run(1500);
        // After 1.5 s of the ten-minute countdown, 600 s minus 1.5 s leaves 598.5 s, so the timer
        // reads 9:58 or 9:59 depending on when the tick lands.
        assertTrue(((TextView) activity.findViewById(R.id.actionRedeemTimeRemaining)).getText().toString().matches("9:5[89]"));
        // the title strip on a pager with no pages yet lays out with nothing to mark
        ViewPager empty = new ViewPager(activity);
        empty.setAdapter(new RedeemPagerAdapter(activity, null, new ArrayList<>()));
        ((RenrinixTitleStrip) activity.findViewById(R.id.redeemTitleStrip)).setViewPager(empty);
        run(100);
        activity.findViewById(R.id.actionCloseButton).performClick();
        // Closing asks for confirmation first, and OK then opens Browse, ends the redemption and
        // sets JUST_FINISHED_REDEMPTION.
        assertEquals(activity.getString(R.string.redeemLeave), alert(activity, "CloseDialog", true)[1]);
        started(activity, BrowseActivity.class);
        assertFalse(RedemptionStore.isRedeemPending());
        assertTrue(Preferences.getBoolean(PreferenceKey.JUST_FINISHED_REDEMPTION));
    }

    @Test
    public void aRedemptionReopenedWithinTenMinutesResumesAndOneExpiredInTheBackgroundEndsInBrowse() {
        chosen();
        redeemed("MG-PLATEAU-1");
        Activity browse = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        // Opening Browse while a redemption is pending starts RedeemActivity again.
        Intent resumed = opened(browse, RedeemActivity.class);
        assertNotNull(resumed);
        ActivityController<RedeemActivity> screen = Robolectric.buildActivity(RedeemActivity.class, resumed).setup().pause();
        // The screen is paused while the clock moves on 600 s, which is enough for the redemption
        // to expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertFalse(RedemptionStore.isRedeemPending());
        RedeemActivity activity = screen.resume().get();
        // On resume, index 0 of the alert is the time-up header, and OK sends the user to Browse.
        // A later Browse no longer reopens the redemption.
        assertEquals(activity.getString(R.string.redeemTimeHeader), alert(activity, "Dialog", true)[0]);
        started(activity, BrowseActivity.class);
        assertNull(opened(Robolectric.buildActivity(BrowseActivity.class).setup().get(), RedeemActivity.class));
    }

    @Test
    public void aClosedCashierScreenStopsItsCountdown() {
        chosen();
        CaptureActivity capture = scan("MG-PLATEAU-1");
        idleUntil(capture::isFinishing);
        Robolectric.buildActivity(RedeemActivity.class, started(capture, RedeemActivity.class)).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        // After the screen is destroyed, 600 s pass without JUST_FINISHED_REDEMPTION being set, so
        // its countdown no longer runs.
        assertFalse(Preferences.getBoolean(PreferenceKey.JUST_FINISHED_REDEMPTION));
    }
}

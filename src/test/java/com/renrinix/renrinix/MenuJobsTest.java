/*
 * Drives the menu and FAQ screens under Robolectric with the newUser, open, click, await, alert,
 * text and settle helpers statically imported from AccountJobsTest. A test creates a user, opens
 * MenuActivity through menu(), taps a row and reads the activity start that the shadow recorded.
 * prepare() in setUp and closeAll() in tearDown bracket every test, so each one begins from a
 * fresh menu.
 */
package com.renrinix.renrinix;

import static com.renrinix.renrinix.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.renrinix.renrinix.activities.*;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.query.UserCache;
import com.renrinix.renrinix.utilities.DeviceIdHelper;
import com.renrinix.renrinix.views.actionbars.SearchActionBarView;

import org.json.JSONObject;

import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu: its sections, promo codes and the FAQs. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Takes the next recorded start off the activity's shadow queue, so each call consumes one
     * entry and returns null once nothing more was started.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens a new MenuActivity and blocks until UserCache holds a current user, because the title
     * and the savings counter are read from that user.
     */
    private static Activity menu() {
        Activity m = open(MenuActivity.class);
        await(() -> UserCache.getCurrentUser() != null);
        return m;
    }

    @Test
    public void menuShowsSavingsEverySectionLeadsToItsScreenAndIsRemembered() {
        User user = newUser("H2T 1S6", "WELCOME4");
        Activity m = menu();
        assertEquals(user.getEmail(), ((MenuActivity) m).getActionBarView().getTitle());
        assertEquals(View.VISIBLE, m.findViewById(R.id.menuMyCoupgonsClipCounter).getVisibility());
        // rows[i] pairs with screens[i] by index, so the two arrays must keep the same order and
        // length.
        int[] rows = {R.id.menuBrowseLayout, R.id.menuMyCoupgonsLayout, R.id.menuMyAccountLayout, R.id.faqLayout, R.id.howToLayout};
        Class<?>[] screens = {BrowseActivity.class, YourCoupgonsActivity.class, AccountActivity.class, FaqActivity.class, TutorialActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The first row uses m, and every later row gets a newly opened menu, so each check
            // reads the start made by that menu alone.
            Activity a = i == 0 ? m : menu();
            click(a, rows[i]);
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
        // The FAQ row was the last one tapped, and a menu opened afterwards shows it selected, so
        // the chosen section outlives the instance.
        assertTrue(menu().findViewById(R.id.faqLayout).isSelected());
        Activity chat = menu();
        click(chat, R.id.chatWithUsLayout);
        // The chat row starts a chooser, and the mail intent is wrapped inside it under
        // EXTRA_INTENT. The address carries the user's id.
        Intent mail = next(chat).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:customerservice+" + user.getId() + "@shopdeal.example", mail.getDataString());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void withoutSavingsMyCoupgonsStaysShutPromoCodeListsTheCouponsItGrants() throws Exception {
        // A null promo code gives the new user no savings.
        newUser("H2T 1S6", null);
        Activity m = menu();
        // Without savings the counter stays hidden and a tap on My Coupgons starts nothing, so
        // next returns null.
        assertEquals(View.GONE, m.findViewById(R.id.menuMyCoupgonsClipCounter).getVisibility());
        click(m, R.id.menuMyCoupgonsLayout);
        assertNull(next(m));
        // The code is typed padded and in lower case, and the dialog below must still open, so the
        // test expects the code to be trimmed and matched without regard to case.
        click(m, R.id.promoCodeLayout);
        ((EditText) m.findViewById(R.id.menuPromoCodeField)).setText(" welcome4 ");
        click(m, R.id.menuPromoSubmitButton);
        // The dialog is only added once the server has answered, which is why the test waits for
        // its tag.
        await(() -> m.getFragmentManager().findFragmentByTag("PromoDialog") != null);
        View dialog = m.getFragmentManager().findFragmentByTag("PromoDialog").getView();
        LinearLayout cards = dialog.findViewById(R.id.promoRenrinixViewLayout);
        assertEquals(1, cards.getChildCount());
        assertEquals("$4.00 welcome gift", ((android.widget.TextView) cards.getChildAt(0).findViewById(R.id.renrinixProductHeader)).getText().toString());
        // by name: a search timer left by an earlier test may track after it
        List<JSONObject> entered = AnalyticsJobsTest.tracked("Entered Promo");
        // The latest "Entered Promo" event carries the face value granted, in cents: the one $4.00
        // coupon gives 400.
        assertEquals(400, entered.get(entered.size() - 1).optInt("Total Face Value (Cents)"));
        dialog.findViewById(R.id.promoDialogYourCoupgons).performClick();
        // Posted work has to run before the start can be read from the queue.
        settle();
        assertEquals(YourCoupgonsActivity.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void promoCodeEmptyIsRefusedWrongOrUsedShowsTheServersMessage() {
        newUser("H2T 1S6", "WELCOME4");
        Activity m = menu();
        EditText field = m.findViewById(R.id.menuPromoCodeField);
        // a typed key goes on to the input method, not straight into the field
        assertFalse(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // An empty field leaves the submit button disabled.
        assertFalse(m.findViewById(R.id.menuPromoSubmitButton).isEnabled());
        // The send action on an empty field raises no alert, so an empty code is refused before it
        // is sent.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(alert(m));
        field.setText("NOPE");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Index 1 of the alert is its message, and the server's text is shown as it came, trailing
        // space included.
        await(() -> alert(m) != null && alert(m)[1].equals("Invalid code "));
        field.setText("WELCOME4");
        click(m, R.id.menuPromoSubmitButton);
        await(() -> alert(m)[1].equals("This code has already been used "));
        // A refused code never adds the promo dialog.
        assertNull(m.getFragmentManager().findFragmentByTag("PromoDialog"));
    }

    @Test
    public void faqsFilterOnQuestionAndAnswerOpenDetailsAndEmailCustomerService() {
        // The FAQ screen is opened without any signed-in user.
        UserCache.clearCurrentUser();
        FaqActivity f = (FaqActivity) open(FaqActivity.class);
        ListView list = f.findViewById(R.id.helpListView);
        // There are five FAQs unfiltered. The mixed-case query keeps three of them, so the filter
        // ignores case.
        assertEquals(5, list.getAdapter().getCount());
        ((SearchActionBarView) f.getActionBarView()).getSearchField().setText("MY coupgons");
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 of the filtered list opens the second match.
        list.performItemClick(null, 1, 0);
        settle();
        assertEquals("How do I redeem my coupgons?", text(f, R.id.helpDetailsTitleText));
        click(f, R.id.faqDetailsTipLayout);
        Intent mail = next(f).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:customerservice@shopdeal.example", mail.getDataString());
        // The mail subject ends with " - " and the device id.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - " + DeviceIdHelper.getDeviceId()));
    }
}

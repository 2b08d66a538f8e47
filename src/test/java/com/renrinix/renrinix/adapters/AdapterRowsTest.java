/*
 * Checks row layout rules in three list and text widgets: the clip list's header offset, the
 * closing of the last help card above the footer, and how accented text treats unmatched braces.
 * Views are built directly on the application context, with no activity.
 */
package com.renrinix.renrinix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.views.AccentedButton;
import com.renrinix.renrinix.views.AccentedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clipRowsSitOneBelowTheHeader() {
        Clip first = new Clip();
        first.setId(7);
        Clip last = new Clip();
        last.setId(9);
        ClipListAdapter adapter = new ClipListAdapter(context, List.of(first, last));
        // Position 0 is the header and has no item; position p holds clip p - 1, so position 2 is
        // the last clip.
        assertNull(adapter.getItem(0));
        assertEquals(last, adapter.getItem(2));
        // Row ids are the clips' own ids, not positions.
        assertEquals(7, adapter.getItemId(1));
        assertEquals(9, adapter.getItemId(2));
    }

    @Test
    public void lastQuestionClosesTheCardAboveTheFooter() {
        HelpAdapter adapter = new HelpAdapter(context);
        // The final row is the footer, so count - 2 is the last question and count - 3 the one
        // before it.
        View last = adapter.getView(adapter.getCount() - 2, null, null);
        View before = adapter.getView(adapter.getCount() - 3, null, null);
        // Only the last question shows the bottom corners and drops its divider.
        assertEquals(View.VISIBLE, last.findViewById(R.id.bottomCorners).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, before.findViewById(R.id.bottomCorners).getVisibility());
    }

    @Test
    public void accentedTextWithNoBraceAfterTheOpeningOneStaysAsItIs() {
        AccentedTextView view = new AccentedTextView(context);
        // Without a closing brace after the opening one, nothing is accented and the text is set
        // as given.
        for (String text : new String[] {"Save {50%", "Save} 50% {today"}) {
            view.setAccentedText(text);
            assertEquals(text, view.getText().toString());
        }
        AccentedButton button = new AccentedButton(context);
        button.setText("Go");
        // The button instead keeps its earlier text when no closing brace follows.
        button.setAccentedText("Save {50%");
        assertEquals("Go", button.getText().toString());
    }
}

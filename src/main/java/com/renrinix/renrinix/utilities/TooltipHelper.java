package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.views.AccentedTextView;

/**
 * Shows one-off tooltip bubbles in a PopupWindow, capping how often each tip appears through a
 * counter stored in Preferences.
 */
public class TooltipHelper {

  public enum Placement {
    ABOVE,
    BELOW,
    LEFT_OF,
    RIGHT_OF
  }

  /**
   * Shows a little tooltip bubble
   *
   * @param anchor         anchor view
   * @param location       rect the bubble is placed relative to
   * @param placement      where to place the bubble, relative to the anchor
   * @param text           text to display as the tip
   * @param preferenceKey  required: unique key used to count how many times the tip was shown
   * @param numberOfShows  required: number of times the tip should be shown before admitting defeat
   */
  public static void show(final Context context, View anchor, Rect location, Placement placement,
      String title, String text, final String preferenceKey, final int numberOfShows) {

    // The counter is stored under "tooltip_" plus the caller's key, so tips with different keys
    // count separately.
    int views = Preferences.getIntByKey("tooltip_" + preferenceKey);

    // A value of -1 is treated as "never shown".
    if (views == -1) {
      views = 0;
    }

    // With numberOfShows of 0 or less, nothing is ever shown. A key shown 3 times with
    // numberOfShows 3 is skipped.
    if (views < numberOfShows) {
      View view = View.inflate(context, R.layout.dialog_tip, null);
      final TooltipViewHolder vh = new TooltipViewHolder();
      ButterKnife.bind(vh, view);

      vh.tooltipText.setText(text);
      if (title != null && title.length() > 0) {
        vh.tooltipTitle.setText(title);
        vh.tooltipTitle.setVisibility(View.VISIBLE);
      } else {
        vh.tooltipTitle.setVisibility(View.GONE);
      }

      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
      int yPos = 0;
      int xOff = 0;
      int yOff = 0;
      int gravity = 0;
      Point size = new Point();

      // getRealSize includes system decorations. Platforms without that method throw
      // NoSuchMethodError, and getSize is used instead.
      try {
        display.getRealSize(size);
      } catch (NoSuchMethodError err) {
        display.getSize(size);
      }

      int width = size.x;
      int height = size.y;
      int padding = (int) context.getResources().getDimension(R.dimen.medium_indent);

      // The popup width depends on the placement. MATCH_PARENT makes ABOVE and BELOW span the full
      // screen width.
      switch (placement) {

        case LEFT_OF:
          popupWidth = location.left;
          xOff = 0;
          // With CENTER_VERTICAL the y offset is measured from the screen's vertical centre. For
          // example, a 1920 px screen and a 100 px tall rect at top 800 give -960 + 800 + 50 =
          // -110.
          yOff = -height / 2 + location.top + (int)((float)location.height() / 2f);
          gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
          vh.rightArrow.setVisibility(View.VISIBLE);
          view.setPadding(padding, padding, 0, padding);
          break;

        case RIGHT_OF:
          // The popup fills the space from the rect's right edge to the screen edge: on a 1080 px
          // screen with right = 700, it is 380 px wide starting at x = 700.
          popupWidth = width - location.right;
          xOff = location.right;
          yOff = -height / 2 + location.top + (int)((float)location.height() / 2f);
          gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
          vh.leftArrow.setVisibility(View.VISIBLE);
          view.setPadding(0, padding, padding, padding);
          break;

        case ABOVE:
          popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
          xOff = 0;
          // With BOTTOM the y offset counts up from the screen's bottom edge, so the bubble ends
          // at the rect's top.
          yOff = height - location.top;
          gravity = Gravity.BOTTOM;
          vh.downArrow.setVisibility(View.VISIBLE);
          view.setPadding(padding, padding, padding, 0);
          break;

        case BELOW:
          popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
          xOff = 0;
          yOff = location.bottom;
          gravity = Gravity.TOP;
          vh.upArrow.setVisibility(View.VISIBLE);
          view.setPadding(padding, 0, padding, padding);
          break;

      }

      // Height wraps the content. Width comes from the placement switch above.
      final PopupWindow popupWindow = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setContentView(view);
      popupWindow.setAnimationStyle(R.style.TipDialogAnimation);
      // A fully transparent background, set alongside outside-touchable so that touches outside
      // the bubble reach the popup.
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popupWindow.setTouchable(true);
      popupWindow.setOutsideTouchable(true);
      // Any touch, inside or outside, closes the bubble and is consumed, so it never reaches the
      // views underneath.
      popupWindow.setTouchInterceptor(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          popupWindow.dismiss();
          return true;
        }
      });

      // The counter is bumped before showAtLocation, so a show that fails still counts toward
      // numberOfShows.
      Preferences.putIntByKey("tooltip_" + preferenceKey, views + 1);
      popupWindow.showAtLocation(anchor, gravity, xOff, yOff);

    }
  }

  /**
   * Resolves both string resource ids, then delegates to the string overload.
   */
  public static void show(Context context, View anchor, Rect location, Placement placement,
                          int title, int text, String preferenceKey, int numberOfShows) {

    show(context, anchor, location, placement, context.getString(title), context.getString(text), preferenceKey, numberOfShows);

  }

  /**
   * Passes a null title, which hides the title view.
   */
  public static void show(Context context, View anchor, Rect location, Placement placement,
                          int text, String preferenceKey, int numberOfShows) {

    show(context, anchor, location, placement, null, context.getString(text), preferenceKey, numberOfShows);

  }

  public static class TooltipViewHolder {
    @Bind(R.id.tooltipText)
    AccentedTextView tooltipText;

    @Bind(R.id.tooltipTitle)
    AccentedTextView tooltipTitle;

    @Bind(R.id.tooltipLeftArrow)
    ImageView leftArrow;

    @Bind(R.id.tooltipRightArrow)
    ImageView rightArrow;

    @Bind(R.id.tooltipUpArrow)
    ImageView upArrow;

    @Bind(R.id.tooltipDownArrow)
    ImageView downArrow;
  }

}

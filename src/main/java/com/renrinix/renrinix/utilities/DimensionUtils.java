/*
 * Converts density-independent pixels to pixels using the application's display metrics; at a
 * density of 2.0, 8 dp becomes 16 px.
 */
package com.renrinix.renrinix.utilities;

import android.util.TypedValue;

import com.renrinix.renrinix.application.ApplicationHolder;

public class DimensionUtils {

  public static float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        ApplicationHolder.getApplication().getResources().getDisplayMetrics());
  }

}

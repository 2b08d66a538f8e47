/*
 * Opens and closes the soft keyboard through the activity's InputMethodManager.
 */
package com.renrinix.renrinix.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

  /**
   * Focuses the field and opens the soft keyboard on it.
   */
  public static void showKeyboard(Activity activity, View field) {
    // Focus comes first so the input method attaches to this field; SHOW_IMPLICIT makes it a
    // non-forced request, which the system may decline.
    field.requestFocus();
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
  }

  /**
   * Closes the soft keyboard for the activity's window, whichever view has the focus.
   */
  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The decor view's token stands for the whole window, so this works even when no view holds
    // focus; 0 means no flags.
    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
  }

}

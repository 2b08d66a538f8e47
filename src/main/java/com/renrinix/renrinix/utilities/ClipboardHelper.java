/*
 * Places the given text on the system clipboard as a plain-text clip with the given label,
 * replacing the current primary clip.
 */
package com.renrinix.renrinix.utilities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

  public static void copyToClipboard(Context context, String label, CharSequence text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
  }

}

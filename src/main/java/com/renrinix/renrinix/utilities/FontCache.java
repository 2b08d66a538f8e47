/*
 * Loads three bundled typefaces from assets on first use and serves them by index.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.graphics.Typeface;

import com.renrinix.renrinix.application.ApplicationHolder;

public class FontCache {

  private static String[] fontPaths = { "fonts/AvenirNextLTPro-Regular.ttf", "fonts/AvenirNextLTPro-Demi.ttf", "fonts/AvenirNextLTPro-Medium.ttf" };
  /**
   * Indexes 0 to 2 follow the order of fontPaths; any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  private static Typeface[] typefaces = new Typeface[3];
  private static boolean loaded = false;

  /**
   * The first call loads all three fonts, and later calls return the cached objects.
   */
  public static Typeface getTypeface(int fontFace) {
    if (!loaded) {
      loadTypefaces(ApplicationHolder.getApplication());
    }

    return typefaces[fontFace];
  }

  private static void loadTypefaces(Context context) {
    for (int i = 0; i < 3; i++) {
      typefaces[i] = Typeface.createFromAsset(context.getAssets(), fontPaths[i]);
    }

    loaded = true;
  }

}

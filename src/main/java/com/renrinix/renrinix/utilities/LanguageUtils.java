/*
 * Reports the device's UI language as one of the two supported codes.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;

import com.renrinix.renrinix.application.ApplicationHolder;

public class LanguageUtils {

  /**
   * Any language other than "en" or "fr" falls back to "en"; a device set to "de" gets "en".
   */
  public static String getLanguageCode() {
    Context context = ApplicationHolder.getApplication();
    String languageCode = context.getResources().getConfiguration().locale.getLanguage();

    if (!isSupported(languageCode)) {
      languageCode = "en";
    }

    return languageCode;
  }

  private static boolean isSupported(String languageCode) {
    return (languageCode.equals("en") || languageCode.equals("fr"));
  }

  /**
   * Returns true only when the resolved code is "fr", since getLanguageCode returns either "en" or
   * "fr".
   */
  public static boolean isFrench() {
      if (getLanguageCode().toLowerCase().contains("fr")) {
          return true;
      }
      return false;
  }

}

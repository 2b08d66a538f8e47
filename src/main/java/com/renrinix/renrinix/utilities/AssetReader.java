/*
 * Reads a text file from the app's assets into a single string.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

  public static final String TAG = AssetReader.class.getSimpleName();

  public static String readAsset(Context context, String relativePath) {
    StringBuilder builder = new StringBuilder();
    BufferedReader reader = null;

    try {
      // The asset is decoded as UTF-8 regardless of the device's default charset.
      reader = new BufferedReader(new InputStreamReader(context.getAssets().open(relativePath), "UTF-8"));
      String line = reader.readLine();

      while (line != null) {
        // Lines are joined with no separator, so line breaks in the asset do not appear in the
        // result: "a\nb" comes back as "ab".
        builder.append(line);
        line = reader.readLine();
      }
    } catch (IOException e) {
      // On a read or open failure the error is logged and whatever was read so far is returned,
      // which is an empty string if the open itself failed.
      timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }
      }
    }

    return builder.toString();
  }

}

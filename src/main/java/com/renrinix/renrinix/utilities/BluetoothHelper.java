/*
 * Wraps the platform Bluetooth adapter for checks of Bluetooth LE support and for switching the
 * radio on or off.
 */
package com.renrinix.renrinix.utilities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.renrinix.renrinix.application.ApplicationHolder;

public class BluetoothHelper {

  private static BluetoothAdapter adapter;

  public static BluetoothAdapter getAdapter() {
    // Prepares a Looper on the calling thread if it has none, so the method also works from a
    // plain background thread.
    if (Looper.myLooper() == null) {
      Looper.prepare();
    }

    if (adapter == null) {
      // The adapter is looked up once and cached; getDefaultAdapter returns null on hardware
      // without Bluetooth, so callers must handle a null result.
      adapter = BluetoothAdapter.getDefaultAdapter();
    }

    return adapter;
  }

  public static boolean hasLeSupport() {
    Context context = ApplicationHolder.getApplication();

    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
  }

  public static boolean isEnabled() {
    if (getAdapter() == null) {
      return false;
    } else {
      return getAdapter().isEnabled();
    }
  }

  /**
   * Returns false when the device lacks Bluetooth LE. Otherwise it returns the adapter's enable or
   * disable result when a change is needed, or true when the radio is already in the requested
   * state.
   */
  public static boolean setEnabled(boolean on) {
    if (!hasLeSupport()) {
      return false;
    }

    if (on && !BluetoothHelper.isEnabled()) {
      return getAdapter().enable();
    } else if (!on && BluetoothHelper.isEnabled()) {
      return getAdapter().disable();
    }

    return true;
  }

}

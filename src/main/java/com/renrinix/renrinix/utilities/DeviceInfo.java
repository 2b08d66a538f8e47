/*
 * Lazily created singleton that reports the device manufacturer and model from the platform Build
 * fields; its constructor also keeps the application context in a static field.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.os.Build;

import com.renrinix.renrinix.application.ApplicationHolder;

public class DeviceInfo {
  private static DeviceInfo instance;
  private static Context appContext;

  protected DeviceInfo() {
    appContext = ApplicationHolder.getApplication();
  }

  public static DeviceInfo getInstance() {
    if (instance == null) {
      instance = new DeviceInfo();
    }

    return instance;
  }

  public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public String getModel() {
    return Build.MODEL;
  }
}

/*
 * Static slot for a single BeaconService reference; it reads null until setBeaconService is
 * called, and each call replaces the previous reference.
 */
package com.renrinix.renrinix.utilities;

import com.renrinix.renrinix.services.BeaconService;

public class BeaconServiceHolder {

  private static BeaconService beaconService;

  public static void setBeaconService(BeaconService service) {
    beaconService = service;
  }

  public static BeaconService getBeaconService() {
    return beaconService;
  }

}

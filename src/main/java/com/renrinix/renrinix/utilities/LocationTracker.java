/*
 * Keeps a process-wide best-known device location. startUpdates registers one listener with the
 * GPS and network providers. Each new fix is kept only when isBetterLocation judges it better than
 * the stored one; a kept fix then goes to the optional LocationCallback and is posted as a
 * LocationEvent on the bus. getLastLocation returns the stored fix, or falls back to the
 * providers' last known fixes before any update has arrived.
 */
package com.renrinix.renrinix.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.LocationEvent;

public class LocationTracker {

  private LocationManager locationManager = null;
  private LocationCallback listener;
  private Location lastLocation = null;
  private static LocationTracker instance;

  protected LocationTracker() {
    locationManager = (LocationManager) ApplicationHolder.getApplication().getSystemService(Context.LOCATION_SERVICE);
  }

  public static LocationTracker getInstance() {
    if (instance == null) {
      instance = new LocationTracker();
    }

    return instance;
  }

  /**
   * Order of preference: the tracked best fix, then GPS last known, then network last known; it
   * returns null when none exists.
   */
  public Location getLastLocation() {
    Location loc = null;

    if (lastLocation != null) {
      loc = lastLocation;
    } else {
      if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
        loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      } else if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
        loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      }
    }

    return loc;
  }

  /**
   * Registers only for providers the device has. Because no Looper is passed, callbacks arrive on
   * the calling thread's Looper.
   */
  public void startUpdates() {
    if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
      // GPS updates arrive at most every 3000 ms, while network updates have no minimum interval;
      // neither has a minimum distance.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 0.0F, locationListener);
    }

    if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, locationListener);
    }
  }

  /**
   * Removes the listener from every provider; startUpdates registers it again.
   */
  public void stopUpdates() {
    locationManager.removeUpdates(locationListener);
  }

  /**
   * Shared by both providers, so GPS and network fixes compete for the same lastLocation.
   */
  LocationListener locationListener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      // A rejected fix is dropped without notifying the callback or the bus.
      if (isBetterLocation(location, lastLocation)) {
        lastLocation = location;

        if(listener != null) {
          listener.onLocationChanged(lastLocation);
        }

        BusProvider.getBus().post(new LocationEvent(location));
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  /**
   * Decides whether a new fix should replace the current best one, first by age and then by
   * accuracy, where a larger accuracy value means a worse fix.
   */
  protected boolean isBetterLocation(Location location, Location currentBestLocation) {
    if (currentBestLocation == null) return true;

    // Check whether the new location fix is newer or older
    long timeDelta = location.getTime() - currentBestLocation.getTime();
    // Fixes more than 30 seconds apart are decided on age alone: newer wins and older loses,
    // whatever their accuracy.
    boolean isSignificantlyNewer = timeDelta > 30000;
    boolean isSignificantlyOlder = timeDelta < -30000;
    boolean isNewer = timeDelta > 0;

    if (isSignificantlyNewer) {
      return true;
    } else if (isSignificantlyOlder) {
      return false;
    }

    // Cast to int, so sub-metre differences vanish: 20.7 against 20.2 gives 0, which counts as
    // neither more nor less accurate.
    int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
    boolean isLessAccurate = accuracyDelta > 0;
    boolean isMoreAccurate = accuracyDelta < 0;
    boolean isSignificantlyLessAccurate = accuracyDelta > 200;
    boolean isFromSameProvider = providersEqual(location.getProvider(), currentBestLocation.getProvider());

    // A fix 10 s newer with accuracy 50 against 20 has a delta of 30, so it is less accurate but
    // not by more than 200, and it wins only if it comes from the same provider.
    return (isMoreAccurate || (isNewer && !isLessAccurate) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider));
  }

  /**
   * Null-safe comparison: two null providers count as equal.
   */
  private boolean providersEqual(String provider1, String provider2) {
    return provider1 == null ? provider2 == null : provider1.equals(provider2);
  }

  public interface LocationCallback {
    void onLocationChanged(Location location);
  }
}

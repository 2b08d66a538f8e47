/*
 * Wraps one Location for posting; the constructor stores it unchecked, so it may be null.
 */
package com.renrinix.renrinix.eventbus;

import android.location.Location;

public class LocationEvent {

    private Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}

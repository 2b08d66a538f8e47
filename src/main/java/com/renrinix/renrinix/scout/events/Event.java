/*
 * Base class for analytics events. getProperties builds a new map of shared keys (device id,
 * client name and version, current local time), then lets the subclass add its own keys. Because
 * the subclass writes afterwards, a subclass key with the same name replaces a shared one.
 * Subclasses give the event name through getCollectionName and can reuse the clip and renrinix
 * helpers.
 */
package com.renrinix.renrinix.scout.events;

import com.renrinix.renrinix.models.Clip;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.utilities.DeviceIdHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class Event {

    public Map<String, Object> getProperties() {
        Map<String, Object> properties = buildProperties();
        addProperties(properties);
        return properties;
    }

    private Map<String, Object> buildProperties() {
        Map<String, Object> properties = new HashMap<String, Object>();
        addDeviceProperties(properties);
        addClientProperties(properties);
        addTimeProperties(properties);
        return properties;
    }

    private void addDeviceProperties(Map<String, Object> properties) {
        properties.put("Device UUID", DeviceIdHelper.getDeviceId());
    }

    private void addClientProperties(Map<String, Object> properties) {
        properties.put("Client Name", "Android app");
        properties.put("Client Version", "3.3.5");
        properties.put("Client Version Code", 30305);
    }

    private void addTimeProperties(Map<String, Object> times) {
        Calendar calendar = Calendar.getInstance();

        times.put("Hour of Day", calendar.get(Calendar.HOUR_OF_DAY));
        times.put("Day of Week", calendar.get(Calendar.DAY_OF_WEEK));
        times.put("Week of Year", calendar.get(Calendar.WEEK_OF_YEAR));
        // Calendar.MONTH is zero-based (January is 0) and DAY_OF_WEEK counts Sunday as 1; both are
        // sent unadjusted.
        times.put("Month of Year", calendar.get(Calendar.MONTH));
        times.put("Timezone", calendar.getTimeZone().getDisplayName());
    }

    protected void addRenrinixProperties(Map<String, Object> properties, Renrinix renrinix) {
        properties.put("Renrinix ID", renrinix.getId());
        // The name joins headline and heading with a single space.
        properties.put("Renrinix Name", renrinix.getHeadline() + " " + renrinix.getHeading());
        properties.put("Renrinix Offer Title", renrinix.getHeadline());
        properties.put("Renrinix Offer Summary", renrinix.getHeading());

        int faceValueCents = renrinix.getFaceValueCents();
        properties.put("Renrinix Face Value (Cents)", faceValueCents);
        // Dollars are cents divided by 100 as a float, e.g. 250 cents gives 2.5.
        properties.put("Renrinix Face Value (Dollars)", faceValueCents / 100.0f);
    }

    /**
     * Adds the clip id plus every renrinix key for the clip's renrinix, which must be non-null.
     */
    protected void addClipProperties(Map<String, Object> properties, Clip clip) {
        properties.put("Clip ID", clip.getId());
        addRenrinixProperties(properties, clip.getRenrinix());
    }

    public abstract String getCollectionName();

    protected abstract void addProperties(Map<String, Object> properties);
}

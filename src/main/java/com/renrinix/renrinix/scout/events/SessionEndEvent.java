/*
 * Accumulates per-session counters and timing for an "Ended Session" analytics event. Callers bump
 * the counts and set the last screen while the session runs, then call markSessionEnd before
 * properties are built, because the duration fields stay zero until it runs. The start time and
 * the random session id are fixed when the object is created.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;
import java.util.UUID;

public class SessionEndEvent extends Event {

    private String sessionId = UUID.randomUUID().toString();
    /**
     * Counted here but never put into the properties; it is only read back through getEventCount.
     */
    private int eventCount = 0;

    private long endTimeMillis;
    private long durationMillis;
    private float durationSeconds;
    private float durationMinutes;

    private long startTimeMillis = System.currentTimeMillis();

    private int clipCount;
    private int redeemCount;

    private String lastScreen;

    @Override
    protected void addProperties(Map<String, Object> properties) {
        // Both flags come from the counts, so they stay false until the matching increment has run
        // at least once.
        properties.put("Did Clip", clipCount > 0);
        properties.put("Number of Clips", clipCount);

        properties.put("Did Redeem", redeemCount > 0);
        properties.put("Number of Redemptions", redeemCount);

        properties.put("Duration (Seconds)", durationSeconds);
        properties.put("Duration (Minutes)", durationMinutes);

        properties.put("Last Screen", lastScreen);
    }

    @Override
    public String getCollectionName() {
        return "Ended Session";
    }

    /**
     * Measured from creation to now, and independent of markSessionEnd.
     */
    public double getElapsedTimeInSeconds() {
        return (System.currentTimeMillis() - startTimeMillis) / 1000.0f;
    }

    public void markSessionEnd() {
        endTimeMillis = System.currentTimeMillis();
        // With start at 1,000 and end at 91,000 millis this gives 90,000 ms, then 90.0 s and 1.5
        // min.
        durationMillis = endTimeMillis - startTimeMillis;                // In millis
        durationSeconds = durationMillis / 1000.0f;        // In seconds
        durationMinutes = durationSeconds / 60f;        // In minutes
    }

    public int getEventCount() {
        return eventCount;
    }

    public void incrementEventCount() {
        eventCount++;
    }

    public void incrementClipCount() {
        clipCount++;
    }

    public void incrementRedeemCount() {
        redeemCount++;
    }

    public void setLastScreen(String screen) {
        lastScreen = screen;
    }

    public String getId() {
        return sessionId;
    }
}

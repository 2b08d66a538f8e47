/*
 * Sends app analytics events to Mixpanel inside a session held in static fields. Each tracked
 * event gets the session id, its index in the session and the elapsed time, and the session-end
 * event tallies events, clips and redemptions. A session opens in initialize or lazily on the
 * first track call. endSession sends the end event, clears the seen-ids cache and resets the
 * fields, so the next track opens a new session. Identity, push token and people properties go to
 * the same Mixpanel instance.
 */
package com.renrinix.renrinix.scout;

import android.app.Application;
import android.content.Context;

import attribution.sdk.tracking.JsonMapper;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.models.Renrinix;
import com.renrinix.renrinix.models.User;
import com.renrinix.renrinix.scout.events.ClipEvent;
import com.renrinix.renrinix.scout.events.Event;
import com.renrinix.renrinix.scout.events.ImpressionEvent;
import com.renrinix.renrinix.scout.events.RedemptionEvent;
import com.renrinix.renrinix.scout.events.SessionEndEvent;
import com.renrinix.renrinix.scout.events.SessionStartEvent;
import com.renrinix.renrinix.scout.lifecycle.LifecycleTracker;
import com.renrinix.renrinix.utilities.AgeCalculator;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.SeenIdsCache;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Map;

public class ScoutAnalytics {
    /**
     * Last screen passed to trackScreen or trackImpression; it is null until the first such call,
     * so the first impression has no referrer.
     */
    private static String currentScreen;
    /**
     * Both session events are created and cleared together; a null sessionEndEvent means no
     * session is open.
     */
    private static SessionStartEvent sessionStartEvent;
    private static SessionEndEvent sessionEndEvent;

    public static void track(Event event) {
        if (sessionEndEvent == null) {
            startSession();
        }

        // Session keys are added before the count is incremented, so an event's Session Event
        // Index is the count as it stood before this event.
        Map<String, Object> properties = event.getProperties();
        addSessionProperties(properties);
        sessionEndEvent.incrementEventCount();
        if (event instanceof ClipEvent) {
            sessionEndEvent.incrementClipCount();
        } else if (event instanceof RedemptionEvent) {
            sessionEndEvent.incrementRedeemCount();
        }

        MixpanelAPI mixpanel = getMixpanel();
        synchronized(mixpanel) {
            mixpanel.trackMap(event.getCollectionName(), properties);
        }
    }

    /**
     * The event carries the previous screen as referrer, because currentScreen moves only after
     * tracking; for example, going from Home to Detail gives referrer Home and screen Detail.
     */
    public static void trackScreen(String screenName) {
        track(new ImpressionEvent(currentScreen, screenName));
        currentScreen = screenName;
    }


    public static void trackImpression(String screenName, Renrinix renrinix) {
        ImpressionEvent event = new ImpressionEvent(currentScreen, screenName);
        event.setRenrinix(renrinix);
        track(event);

        currentScreen = screenName;
    }

    /**
     * Does nothing while a session is open. Both fields are set before the start event is tracked,
     * so track finds a session and does not call back into startSession.
     */
    public static void startSession() {
        if (sessionStartEvent == null && sessionEndEvent == null) {
            sessionStartEvent = new SessionStartEvent();
            sessionEndEvent = new SessionEndEvent();

            track(sessionStartEvent);
        }
    }

    /**
     * markSessionEnd runs and the end event is tracked before the fields are nulled, so the end
     * event still gets the session's keys; after that, the next track opens a new session.
     */
    public static void endSession() {
        if (sessionEndEvent != null) {
            sessionEndEvent.markSessionEnd();
            track(sessionEndEvent);

            SeenIdsCache.getInstance().clear();

            sessionStartEvent = null;
            sessionEndEvent = null;
        }
    }

    private static void addSessionProperties(Map<String, Object> properties) {
        properties.put("Session ID", sessionEndEvent.getId());
        properties.put("Session Event Index", sessionEndEvent.getEventCount());
        double sessionElapsedSeconds = sessionEndEvent.getElapsedTimeInSeconds();
        properties.put("Session Elapsed (Seconds)", sessionElapsedSeconds);
        // Minutes are derived from seconds, e.g. 90 seconds gives 1.5.
        properties.put("Session Elapsed (Minutes)", sessionElapsedSeconds / 60.0);
    }

    public static void initialize(Application application) {
        getMixpanel();

        LifecycleTracker tracker = new LifecycleTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        application.registerComponentCallbacks(tracker);
        startSession();
    }

    public static MixpanelAPI getMixpanel() {
        Context context = ApplicationHolder.getApplication();
        return MixpanelAPI.getInstance(context, context.getString(R.string.mixpanelProjectToken));
    }

    /**
     * Sets the identifier as the distinct id for both events and people, copies it into the
     * attribution mapper and stores it in preferences.
     */
    public static void identify(String identifier) {
        MixpanelAPI mixpanel = getMixpanel();
        mixpanel.identify(identifier);
        mixpanel.getPeople().identify(identifier);
        JsonMapper.getInstance().put("$mixpanel_distinct_id", identifier);
        Preferences.putString(Preferences.PreferenceKey.MIXPANEL_DISTINCT_ID, identifier);
    }

    public static void registerPushToken(String token) {
        getMixpanel().getPeople().setPushRegistrationId(token);
    }

    public static void identifyUser(User user) {
        getMixpanel().alias(String.valueOf(user.getId()), null);
    }

    public static void setUserProperties(User user) {
        MixpanelAPI mixpanel = getMixpanel();
        mixpanel.getPeople().set("$email", user.getEmail());
        mixpanel.getPeople().set("Postal Code", user.getPostalCode());
        mixpanel.getPeople().set("Gender", user.getGender());
        mixpanel.getPeople().set("Preferred Language", user.getPreferredLanguage());
        mixpanel.getPeople().set("Age", AgeCalculator.calculateAge(user));
        mixpanel.getPeople().set ("Date of Birth", user.getDateOfBirth());
        mixpanel.getPeople().set("Near Beam Location", user.isNearLocationWithPromos());
        mixpanel.getPeople().set("Beams Enabled", user.isInStorePromosEnabled());
    }

    public static void incrementPeopleProperty(String name, int countToAdd) {
        getMixpanel().getPeople().increment(name, countToAdd);
    }

    public static void incrementCounter(String counterName) {
        incrementPeopleProperty(counterName, 1);
    }
}

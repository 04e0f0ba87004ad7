/*
 * Stand-in for the Flurry analytics SDK, which can't be had here. It sends nothing: it keeps the
 * events it is given, in order, so that they can be read back.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

    /** The events logged so far, each as its id, with its parameters when it has some. */
    public static final List<String> events = new ArrayList<String>();
    private static boolean sessionActive;

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void onStartSession(Context context) {
        sessionActive = true;
    }

    public static void onEndSession(Context context) {
        sessionActive = false;
    }

    public static void logEvent(String eventId) {
        events.add(eventId);
    }

    public static void logEvent(String eventId, boolean timed) {
        events.add(eventId);
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        events.add(eventId + params);
    }

    public static void logEvent(String eventId, Map<String, String> params, boolean timed) {
        events.add(eventId + params);
    }

    public static void endTimedEvent(String eventId) {
    }

    public static void onError(String errorId, String message, Throwable throwable) {
        events.add(errorId);
    }

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}

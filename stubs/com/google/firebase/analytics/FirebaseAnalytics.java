package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not served; its server cannot be reached): the events it is
 * told are kept in memory, in order.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Bundle> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Events stay in this in-memory list and are never sent, unlike Firebase Analytics, which
        // uploads them.
        Bundle event = new Bundle(params == null ? new Bundle() : params);
        event.putString("event_name", name);
        synchronized (events) {
            events.add(event);
        }
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
    }
}

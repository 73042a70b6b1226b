package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AppMeasurementProxy;
import measurement.EventCallback;

/**
 * Stand-in for the Google measurement client behind AppMeasurementProxy (not served; its server
 * cannot be reached). All state is kept in memory: events reach the registered listeners, and
 * user properties, conditional properties and the current screen are kept as given.
 */
public final class y2_2 {
    private static final int MAX_USER_PROPERTIES = 25;
    private static y2_2 instance;

    private final String gmpAppId;
    private final String appInstanceId = UUID.randomUUID().toString();
    private final List<EventCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    private final Bundle defaultParams = new Bundle();
    private String screenName;
    private String screenClass;
    private boolean collectionEnabled = true;

    private y2_2(String gmpAppId) {
        this.gmpAppId = gmpAppId;
    }

    /**
     * Only gmpAppId is used, and only on the first call, while the context, storage, consent and
     * ad id arguments are ignored; the real measurement client needs the context to run.
     */
    public static synchronized y2_2 u(Context context, String gmpAppId, String analyticsStorageEnabled, String dmaConsentGranted, Bundle adId) {
        if (instance == null) {
            instance = new y2_2(gmpAppId);
        }
        return instance;
    }

    public AppMeasurementProxy r() {
        return new AppMeasurementProxy(this);
    }

    /** Clears a conditional user property. */
    public void G(String name) {
        conditionalProperties.remove(name);
    }

    /** Logs an event with its origin. */
    public void H(String name, String origin, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle merged = new Bundle(defaultParams);
        if (params != null) {
            merged.putAll(params);
        }
        long now = System.currentTimeMillis();
        for (EventCallback listener : listeners) {
            // Listeners are called at once on the calling thread and nothing is uploaded, whereas
            // the real measurement client handles events on its own worker thread and sends them
            // to its server.
            listener.onEvent(origin, name, merged, now);
        }
    }

    /** Sets a conditional user property by name. */
    public void I(String name) {
        Bundle property = new Bundle();
        property.putString("name", name);
        property.putLong("creation_timestamp", System.currentTimeMillis());
        conditionalProperties.put(name, property);
    }

    public List<Bundle> B(String origin, String namePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalProperties.values()) {
            if (namePrefix == null || property.getString("name").startsWith(namePrefix)) {
                result.add(property);
            }
        }
        return result;
    }

    public long p() {
        return MAX_USER_PROPERTIES;
    }

    public int o(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public String w() {
        return appInstanceId;
    }

    public String x() {
        return screenName;
    }

    public String z() {
        return screenClass;
    }

    public String y() {
        return "app";
    }

    public String A() {
        return gmpAppId;
    }

    public Map<String, Object> C(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        Map<String, Object> forOrigin = userProperties.get(origin);
        if (forOrigin != null) {
            for (Map.Entry<String, Object> entry : forOrigin.entrySet()) {
                boolean internal = entry.getKey().startsWith("_");
                if ((includeInternal || !internal) && (namePrefix == null || entry.getKey().startsWith(namePrefix))) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /** Logs an event of the given type (the origin). */
    public void K(String name, String origin, Bundle params) {
        H(name, origin, params);
    }

    /** Applies measurement settings; when asked, answers with the settings now in force. */
    public Bundle q(Bundle settings, boolean answer) {
        if (settings != null && settings.containsKey("enabled")) {
            collectionEnabled = settings.getBoolean("enabled");
        }
        if (!answer) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBoolean("enabled", collectionEnabled);
        result.putLong("timestamp_millis", System.currentTimeMillis());
        return result;
    }

    public void b(EventCallback listener) {
        listeners.add(listener);
    }

    public void c(Bundle params) {
        defaultParams.clear();
        if (params != null) {
            defaultParams.putAll(params);
        }
    }

    /** Consent settings: nothing here reads them back. */
    public void d(Bundle consentSettings) {
    }

    public void e(Activity activity, String name, String className) {
        screenName = name;
        screenClass = className != null ? className : (activity != null ? activity.getClass().getCanonicalName() : null);
    }

    /** Sets a user property under an origin. */
    public void g(String origin, String name, Object value, boolean fromApp) {
        Map<String, Object> forOrigin = userProperties.computeIfAbsent(origin, k -> new HashMap<>());
        if (value == null) {
            forOrigin.remove(name);
        } else {
            forOrigin.put(name, value);
        }
    }

    public void f(boolean enabled) {
        collectionEnabled = enabled;
    }
}

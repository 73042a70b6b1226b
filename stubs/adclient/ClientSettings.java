package adclient;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Mobile Ads SDK's client settings (see MobileAds): values by key, with defaults. */
public final class ClientSettings {
    private static final ClientSettings INSTANCE = new ClientSettings();
    private final Map<String, Object> values = new HashMap<>();

    public static ClientSettings getInstance() {
        return INSTANCE;
    }

    public synchronized Object getValue(String key) {
        return values.get(key);
    }

    public synchronized void setDefault(String key, Object value) {
        values.putIfAbsent(key, value);
    }

    /** Test hook. */
    public synchronized void setValue(String key, Object value) {
        values.put(key, value);
    }
}

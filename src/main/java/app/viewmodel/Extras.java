package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values handed to a ViewModel factory, each under its key. A lifecycle CreationExtras, so it can
 * be passed wherever those are taken.
 */
public abstract class Extras extends CreationExtras {

    private final Map<CreationExtras.Key<?>, Object> map = new LinkedHashMap<>();

    public final Map<CreationExtras.Key<?>, Object> getMap() {
        return map;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        return (T) map.get(key);
    }

    /**
     * Key for a value of type T.
     */
    public interface Key<T> extends CreationExtras.Key<T> {
    }

    /**
     * Extras with no values.
     */
    public static final class Empty extends Extras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}

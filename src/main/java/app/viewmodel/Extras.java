/*
 * Wraps lifecycle CreationExtras so that values can be read back by key through the underlying
 * map. Empty is the shared instance that holds nothing.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

/**
 * Values handed to a ViewModel factory, each under its key. A lifecycle CreationExtras, so it can
 * be passed wherever those are taken.
 */
public abstract class Extras extends CreationExtras {

    /** The map CreationExtras itself holds, which ViewModelProvider copies into its extras. */
    public final Map<CreationExtras.Key<?>, Object> getMap() {
        // Reaches the lifecycle library's internal accessor for the map that CreationExtras keeps.
        return getMap$lifecycle_viewmodel_release();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        // The cast is unchecked. A value stored under a key of a different type fails with
        // ClassCastException at the caller's use, not here, and a missing key gives null.
        return (T) getMap().get(key);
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
        /**
         * A single shared instance, because an extras object that holds nothing has no state to
         * differ.
         */
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}

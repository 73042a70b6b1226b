package app.viewmodel;

/**
 * Mutable implementation of {@link Extras}, in which you can set values of any type by
 * a key.
 *
 * To access the value, use a key associated with that value.
 *
 * Note, {@link MutableCreationExtras} provides a constructor, where you can copy keys and
 * values for another instance of {@link Extras}
 */
public final class MutableCreationExtras extends Extras {

    public MutableCreationExtras() {
        // Starts from no entries.
        this(Extras.Empty.INSTANCE);
    }

    public MutableCreationExtras(Extras initialExtras) {
        // Copies the entries into this map, so later set calls do not change initialExtras.
        getMap().putAll(initialExtras.getMap());
    }

    /**
     * Sets the new value associated with a particular key.
     *
     * If the value already exists, it will be rewritten with a new value of type `T`.
     *
     *
     * @param key to use for inserting the value. Key uniquely identifies a value.
     * @param t: the new value associated with `key`. It can be of any type `T`.
     */
    public <T> void set(Extras.Key<T> key, T t) {
        // Overwrites any value already stored under the same key.
        getMap().put(key, t);
    }
}

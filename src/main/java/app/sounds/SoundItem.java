package app.sounds;

/**
 * Immutable id and display name of one sound.
 */
public class SoundItem {
    private final long id;
    private final String name;

    /**
     * Class constructor
     * @param id Sound's id
     * @param name Sound's name
     */
    public SoundItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Get the sound's id
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * Get the sound's name
     * @return the name
     */
    public String getName() {
        return name;
    }
}

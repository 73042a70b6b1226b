/*
 * Checked exception that SoundStore.getFile throws when a sound's file is unregistered or missing.
 */
package storage;

/**
 * A sound file that was never written out, or is gone.
 */
public class DecryptionException extends Exception {

    public DecryptionException(String message) {
        super(message);
    }
}

/*
 * Keeps one process-wide map from raw resource id to written-out file. put registers a file and
 * clear forgets them all. getFile returns a file only if it still exists on disk. All three lock
 * on the class, so callers on different threads see one consistent map.
 */
package storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The written-out sound files, by the raw resource id of each sound.
 */
public class SoundStore {

    private static final Map<Integer, File> files = new HashMap<>();

    public static synchronized void put(int rawId, File file) {
        files.put(rawId, file);
    }

    public static synchronized void clear() {
        files.clear();
    }

    public static synchronized File getFile(int rawId) throws DecryptionException {
        File file = files.get(rawId);
        // A file deleted after put counts as missing, the same as an id that was never registered.
        if (file == null || !file.exists()) {
            throw new DecryptionException("No file for sound " + rawId);
        }
        return file;
    }
}

/*
 * Adds up the catalog's raw sound sizes by reading them and compares the total with the free space
 * under the app's files directory.
 */
package device;

import android.content.Context;
import android.os.StatFs;

import java.io.IOException;
import java.io.InputStream;

import ambience.sounds.SoundCatalog;

/**
 * Whether app storage has room to write every sound of the catalog out.
 */
public class StorageChecker {

    private final Context context;

    public StorageChecker(Context context) {
        this.context = context;
    }

    /**
     * Reads every sound in full to count its bytes on each call. A sound that cannot be read
     * aborts the whole check with IllegalStateException.
     */
    private long requiredBytes() {
        long total = 0;
        byte[] buffer = new byte[8192];
        for (Integer rawId : SoundCatalog.getAllSounds()) {
            try (InputStream in = context.getResources().openRawResource(rawId)) {
                for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                    total += read;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Sound " + rawId + " cannot be read", e);
            }
        }
        return total;
    }

    public boolean hasEnoughSpace() {
        // Free space equal to the total counts as enough.
        return new StatFs(context.getFilesDir().getPath()).getAvailableBytes() >= requiredBytes();
    }

    /**
     * The space needed in MB, rounded up.
     */
    public String getRequiredSpace() {
        long mb = 1024L * 1024L;
        // Rounds up: 1 byte gives "1", 1048576 bytes give "1", and 1048577 bytes give "2".
        return String.valueOf((requiredBytes() + mb - 1) / mb);
    }
}

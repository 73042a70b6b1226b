/*
 * Copies raw sound resources into a sounds folder under the app's files directory and registers
 * the copies with SoundStore. init must run before any other call, because every method reads the
 * static context. decrypt writes a file under a name derived from the key, storeDecrypted maps
 * resource names back to ids for SoundStore, and reset deletes the files and clears SoundStore.
 */
package crypto;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import storage.SoundStore;

/**
 * Writes the shipped sounds out to app storage, each under a name made from the run's key, and
 * hands the written files to SoundStore. The shipped sounds are plain, so a sound is written out
 * as it is.
 */
public class SoundDecryptor {

    private static Context context;
    private static boolean createFiles;
    private static String key;

    public static void init(Context context, boolean createFiles, String key) {
        // Keeps the application context, so a passed activity is not held in a static field.
        SoundDecryptor.context = context.getApplicationContext();
        SoundDecryptor.createFiles = createFiles;
        SoundDecryptor.key = key;
    }

    private static File directory() {
        File dir = new File(context.getFilesDir(), "sounds");
        // The result of mkdirs is ignored. An existing folder is fine, and a folder that cannot be
        // created shows up later as a failed write.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes one sound out and returns the name of its file.
     */
    public static String decrypt(int rawId) throws IOException {
        // Both the file switch and a key are required; calling decrypt before init also fails here
        // because createFiles is still false.
        if (!createFiles || key == null) {
            throw new IllegalStateException("The decryptor was set up without creating files");
        }
        String entryName = context.getResources().getResourceEntryName(rawId);
        String name;
        try {
            // The name is the SHA-256 of key, ":" and the resource entry name, so the same key and
            // sound always give the same file, and a second call overwrites it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + ":" + entryName).getBytes(StandardCharsets.UTF_8));
            // %064x left-pads to 64 hex digits, because BigInteger drops leading zero bytes.
            name = String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        File file = new File(directory(), name);
        try (InputStream in = context.getResources().openRawResource(rawId); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        }
        return name;
    }

    /**
     * Deletes every written-out sound and forgets them.
     */
    public static void reset() {
        // listFiles returns null when the folder cannot be listed, and then only SoundStore is
        // cleared.
        File[] files = directory().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        SoundStore.clear();
    }

    /**
     * Hands the written files to SoundStore: decNames maps each sound's resource entry name to the
     * name of its file.
     */
    public static void storeDecrypted(Map<String, String> decNames) {
        for (Map.Entry<String, String> entry : decNames.entrySet()) {
            // getIdentifier returns 0 for a name with no raw resource, and such entries are
            // skipped. File names are not checked for existence.
            int rawId = context.getResources().getIdentifier(entry.getKey(), "raw", context.getPackageName());
            if (rawId != 0) {
                SoundStore.put(rawId, new File(directory(), entry.getValue()));
            }
        }
    }
}

/*
 * Reads audio entries from the device's external MediaStore and turns each row into a SoundItem
 * holding the id and display name, sorted by display name. The three queries differ only in their
 * selection: a list of ids, no filter at all, or a substring of the name. Each times itself and
 * reports an elapsed-time bucket through logQueryTime under its own tag. The result is a
 * LinkedList, which is empty when the resolver returns no cursor or the cursor has no rows.
 */
package app.sounds;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import it.mm.android.ambience.AmbienceApplication;

import java.util.LinkedList;
import java.util.List;

public class MediaStoreQuery {

    /**
     * Get MediaStore info on specified sounds
     * @param context The application's context
     * @param ids List of selected sounds
     * @return A {@link List} of {@link SoundItem} containing the fetched info
     */
    public static List<SoundItem> queryByIds(Context context, List<String> ids)
    {
        long startTime = System.currentTimeMillis();

        String[] projection = { MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media._ID };
        List<SoundItem> res = new LinkedList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Builds one placeholder per id; for example, three ids give "_id IN (?,?,?)". The ids
        // themselves are bound as selection arguments.
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID)
                .append(" IN (");
        // Starts empty so that the first placeholder has no leading comma.
        String separator = "";
        for(int i = 0; i < ids.size(); i++) {
            selection.append(separator)
                    .append("?");
            separator = ",";
        }
        selection.append(")");

        Cursor c = cr.query(uri, projection, selection.toString(), ids.toArray(new String[0]), MediaStore.Audio.Media.DISPLAY_NAME);
        // A false result from moveToFirst means there are no rows, and the list stays empty.
        if (c != null && c.moveToFirst()) {
            // Column indexes are looked up once, outside the row loop.
            int titleColumn = c.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int idColumn = c.getColumnIndex(MediaStore.Audio.Media._ID);
            do {
                long id = c.getLong(idColumn);
                String display = c.getString(titleColumn);
                res.add(new SoundItem(id, display));
            } while (c.moveToNext());
        }
        // The cursor is closed whether or not any rows were read.
        if(c != null) {
            c.close();
        }

        logQueryTime("custom", System.currentTimeMillis() - startTime);

        return res;
    }

    /**
     * Fetch all available sounds from the device storage
     * @param context The application's context
     * @return Returns a {@link List} of {@link SoundItem} containing all the fetched sounds
     */
    public static List<SoundItem> queryAll(Context context) {
        long startTime = System.currentTimeMillis();

        List<SoundItem> res = new LinkedList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] projection = { Media.DISPLAY_NAME, Media._ID };

        // A null selection and null arguments return every audio entry, ordered by display name.
        Cursor c = cr.query(uri, projection, null, null, Media.DISPLAY_NAME);
        if (c != null && c.moveToFirst()) {
            int titleColumn = c.getColumnIndex(Media.DISPLAY_NAME);
            int idColumn = c.getColumnIndex(Media._ID);
            do {
                long id = c.getLong(idColumn);
                String display = c.getString(titleColumn);
                res.add(new SoundItem(id, display));
            } while (c.moveToNext());
        }
        if(c != null) {
             c.close();
        }

        logQueryTime("device", System.currentTimeMillis() - startTime);

        return res;
    }

    /**
     * Fetch available sounds from the device storage,
     * filtered by the specified string
     * @param context The application's context
     * @param filter String to filter results
     * @return Returns a {@link List} of {@link SoundItem} containing the fetched sounds
     */
    public static List<SoundItem> queryByName(Context context, String filter) {
        long startTime = System.currentTimeMillis();

        List<SoundItem> res = new LinkedList<>();
        ContentResolver cr = context.getContentResolver();
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        String[] projection = { Media.DISPLAY_NAME, Media._ID };
        String selection = Media.DISPLAY_NAME + " LIKE ?";
        // Wrapping the filter in % matches it anywhere in the name; for example, "rain" matches
        // "heavy_rain.mp3". Any % or _ inside the filter still acts as a LIKE wildcard.
        String[] args = { "%" + filter + "%" };

        Cursor c = cr.query(uri, projection, selection, args, Media.DISPLAY_NAME);
        if (c != null && c.moveToFirst()) {
            int titleColumn = c.getColumnIndex(Media.DISPLAY_NAME);
            int idColumn = c.getColumnIndex(Media._ID);
            do {
                long id = c.getLong(idColumn);
                String display = c.getString(titleColumn);
                res.add(new SoundItem(id, display));
            } while (c.moveToNext());
        }
        if(c != null) {
            c.close();
        }

        logQueryTime("filtered", System.currentTimeMillis() - startTime);

        return res;
    }

    /**
     * Maps the elapsed milliseconds to one of five buckets with inclusive upper bounds. For
     * example, with type "device", 50 ms logs "device_less_50ms", 120 ms logs "device_100ms_200ms"
     * and 501 ms logs "device_more_500ms".
     */
    private static void logQueryTime(String type, long deltaTime) {
        if(deltaTime <= 50L) {
            AmbienceApplication.logEvent("my_mediastore", type + "_less_50ms");
        } else if(deltaTime <= 100L) {
            AmbienceApplication.logEvent("my_mediastore", type + "_50ms_100ms");
        } else if(deltaTime <= 200L) {
            AmbienceApplication.logEvent("my_mediastore", type + "_100ms_200ms");
        } else if(deltaTime <= 500) {
            AmbienceApplication.logEvent("my_mediastore", type + "_200ms_500ms");
        } else AmbienceApplication.logEvent("my_mediastore", type + "_more_500ms");
    }
}

/*
 * Stands in for the device's media store as a content provider backed by an in-memory SQLite table
 * named audio, holding _id and _display_name. query hands the caller's projection, selection,
 * arguments and sort order straight to that table, so the app's own SQL runs against real SQLite.
 * openFile gives each caller a new 64-byte temporary file opened read-only. Inserts, updates and
 * deletes from the app change nothing; tests fill rows with add().
 */
package it.mm.android.ambience;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's audio files for tests: rows queried with the app's own SQL, each file readable. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Created in onCreate; add() and query() both use it and need onCreate to have run first.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so its rows last only as long as this provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _display_name TEXT)");
        return true;
    }

    /**
     * A duplicate id breaks the primary key, and insert() returns -1 without adding the row
     * instead of throwing.
     */
    void add(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("_display_name", name);
        db.insert("audio", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored, so every media uri reads the same table. A selection that names a
        // column missing from the table makes SQLite throw.
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // Makes a new temporary file on every call; nothing here deletes it.
            File file = File.createTempFile("audio", ".wav");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[64]);
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            // openFile may declare only FileNotFoundException, so any other IOException is
            // rethrown as one with the same message.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "audio/wav";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

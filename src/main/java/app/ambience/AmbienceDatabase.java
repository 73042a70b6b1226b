/*
 * Wraps two SQLite databases. One holds custom and system ambiences and custom sound ids; the
 * other maps file names to dec names. open must run first, because it alone assigns the helpers
 * and databases; it also moves an old dec_names table out of the custom database, recording the
 * outcome in transferDone. Ambience rows are returned as maps with idBtn, idBar and volume keys.
 * saveCustomAmbience writes the matching btn_name, bar_name and volume columns from TrackHolder
 * objects.
 */
package app.ambience;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import app.playback.TrackHolder;

import it.mm.android.ambience.AmbienceApplication;
import it.mm.android.ambience.MainActivity;
import it.mm.android.ambience.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmbienceDatabase {
	private final Context context;
	/**
	 * Stays false until open runs the migration; it becomes true when there is no old table to
	 * move or when the copy and drop both succeed.
	 */
	private boolean transferDone;
	private SQLiteDatabase customDb, decDb;
	private AmbienceDbHelper customDbHelper;
	private DecNameDbHelper decDbHelper;

	private Cursor queryCustomAmbience(String name) {
		return customDb.rawQuery("SELECT btn_name, bar_name, volume FROM custom_ambience WHERE name = ?", new String[] { name });
	}

	private Cursor querySystemAmbience(String name) {
		return customDb.rawQuery("SELECT btn_name, bar_name, volume FROM system_ambience WHERE name = ?", new String[] { name });
	}

	/**
	 * Removes every track row stored under that ambience name, and returns how many rows went.
	 */
	public int deleteCustomAmbience(String name) {
		return customDb.delete("custom_ambience", "name= ?", new String[] { name });
	}

	/**
	 * Rows whose bar_name is "custom" keep the stored btn_name string as idBtn. Other rows turn
	 * both stored entry names into view id integers via getIdentifier, which yields 0 for a name
	 * not found. Volume is passed through as a string.
	 */
	private List<Map<String, String>> parseAmbienceRows(Cursor cursor) {
		Resources resources = context.getResources();
		List<Map<String, String>> holders = new ArrayList<>();
		while (cursor.moveToNext()) {
			Map<String, String> holder = new HashMap<>();
			if (cursor.getString(cursor.getColumnIndex("bar_name")).equals("custom")) {
				holder.put("idBtn", cursor.getString(cursor.getColumnIndex("btn_name")));
				holder.put("idBar", "custom");
			} else {
				holder.put("idBtn", String.valueOf(resources.getIdentifier(cursor.getString(cursor.getColumnIndex("btn_name")), "id", context.getPackageName())));
				holder.put("idBar", String.valueOf(resources.getIdentifier(cursor.getString(cursor.getColumnIndex("bar_name")), "id", context.getPackageName())));
			}
			holder.put("volume", cursor.getString(cursor.getColumnIndex("volume")));
			holders.add(holder);
		}
		return holders;
	}

	/**
	 * If two rows share a file_name, the later one overwrites the earlier in the map.
	 */
	private Map<String, String> readDecNames(Cursor cursor) {
		Map<String, String> map = new HashMap<>();
		while (cursor.moveToNext()) {
			map.put(cursor.getString(cursor.getColumnIndex("file_name")),
				cursor.getString(cursor.getColumnIndex("dec_name")));
		}
		return map;
	}

	// Moves an old dec_names table from the custom database into the dec names database.
	private void migrateDecNames() {
		// Looks in sqlite_master to see whether the custom database still holds a dec_names table.
		Cursor check = customDb.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'dec_names'", null);
		if (check != null && check.getCount() > 0) {
			// setTransactionSuccessful is reached only after every row is copied and the old table
			// is dropped. Any exception therefore rolls back the rows inserted into the dec names
			// database and marks the transfer as not done.
			decDb.beginTransaction();
			try {
				try (Cursor move = customDb.rawQuery("SELECT file_name, dec_name FROM dec_names", new String[0])) {
					while (move.moveToNext()) {
						insertDecName(move.getString(move.getColumnIndex("file_name")),
							move.getString(move.getColumnIndex("dec_name")));
					}
				}
				customDb.execSQL("DROP TABLE IF EXISTS dec_names");
				decDb.setTransactionSuccessful();
				AmbienceApplication.logEvent("my_transfer_table", "success");
				transferDone = true;
			} catch (Exception e) {
				AmbienceApplication.logEvent("my_transfer_table", "error: " + e.getMessage());
				transferDone = false;
			}
			// Runs in both the success and failure cases, and commits only when the transaction
			// was marked successful.
			decDb.endTransaction();
		} else {
			transferDone = true;
		}
		if (check != null) {
			check.close();
		}
	}

	private Cursor queryCustomSound(String idSound) {
		return customDb.rawQuery("SELECT id_custom_sound FROM custom_sounds WHERE id_custom_sound = ?", new String[] { idSound });
	}

	private Cursor queryCustomSoundIds() {
		return customDb.rawQuery("SELECT DISTINCT id_custom_sound FROM custom_sounds ORDER BY _id ASC", new String[0]);
	}

	private Cursor queryCustomAmbienceNames() {
		return customDb.rawQuery("SELECT DISTINCT name FROM custom_ambience ORDER BY name ASC", new String[0]);
	}

	private Cursor queryDecNames() {
		return decDb.rawQuery("SELECT file_name, dec_name FROM dec_names", new String[0]);
	}

	private Cursor querySystemAmbienceNames() {
		return customDb.rawQuery("SELECT DISTINCT name FROM system_ambience ORDER BY name ASC", new String[0]);
	}

	/**
	 * Every track row of the ambience carries the name, so the count returned equals the number of
	 * track rows renamed.
	 */
	public int renameCustomAmbience(String current, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		return customDb.update("custom_ambience", values, "name=?", new String[] { current });
	}

	public void close() {
		customDbHelper.close();
		decDbHelper.close();
	}

	public int deleteAllCustomAmbience() {
		int deleted = customDb.delete("custom_ambience", null, null);
		try {
			// Also clears this table's AUTOINCREMENT counter, so new ids start again from the
			// beginning. An SQLException here is logged and does not undo the delete.
			customDb.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'custom_ambience'");
		} catch (SQLException e) {
			AmbienceApplication.logEvent("my_errors", "sqlite_sequence: " + e.getMessage());
		}
		return deleted;
	}

	public void deleteCustomSound(String idSound) {
		customDb.delete("custom_sounds", "id_custom_sound= ?", new String[] { idSound });
	}

	public void deleteDecNames() {
		decDb.delete("dec_names", null, null);
		try {
			decDb.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'dec_names'");
		} catch (SQLException e) {
			AmbienceApplication.logEvent("my_errors", "sqlite_sequence: " + e.getMessage());
		}
	}

	/**
	 * Enforces the remotely configured cap before inserting. For example, a cap of 10 with 10 rows
	 * already stored shows a toast and returns false. An SQLException from the insert is reported
	 * the same way.
	 */
	public boolean addCustomSound(long idSound) {
		long count = DatabaseUtils.queryNumEntries(customDb, "custom_sounds");
		if (count >= MainActivity.remoteConfig.getConfig().getMaxCustomSounds()) {
			Toast.makeText(context, R.string.error_max_custom_sounds, Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("id_custom_sound", idSound);
			customDb.insertOrThrow("custom_sounds", null, values);
			return true;
		} catch (SQLException e) {
			Toast.makeText(context, R.string.error_saving_id_sound, Toast.LENGTH_LONG).show();
			return false;
		}
	}

	public void insertDecName(String fileName, String name) {
		ContentValues values = new ContentValues();
		values.put("file_name", fileName);
		values.put("dec_name", name);
		decDb.insertOrThrow("dec_names", null, values);
	}

	/**
	 * True when at least one custom_sounds row has this id.
	 */
	public boolean hasCustomSound(String idSound) {
		Cursor cursor = queryCustomSound(idSound);
		int count = cursor.getCount();
		cursor.close();
		return count != 0;
	}

	public boolean isTransferred() {
		return transferDone;
	}

	/**
	 * The name counts as free only when no custom_ambience row matches it under SQLite's =
	 * comparison.
	 */
	public boolean isCustomAmbienceNameAvailable(String name) {
		Cursor cursor = queryCustomAmbience(name);
		int count = cursor.getCount();
		cursor.close();
		return count == 0;
	}

	/**
	 * Any failure shows a single toast. Fields assigned before the failure keep their values, and
	 * later fields stay null.
	 */
	public void open() {
		try {
			customDbHelper = new AmbienceDbHelper(context);
			customDb = customDbHelper.getWritableDatabase();
			decDbHelper = new DecNameDbHelper(context);
			decDb = decDbHelper.getWritableDatabase();
			migrateDecNames();
		} catch (Exception e) {
			Toast.makeText(context, R.string.error_access_db, Toast.LENGTH_LONG).show();
		}
	}

	public List<Map<String, String>> getCustomAmbience(String name) {
		Cursor cursor = queryCustomAmbience(name);
		List<Map<String, String>> holders = parseAmbienceRows(cursor);
		cursor.close();
		return holders;
	}

	/**
	 * Ids are read as longs and returned as decimal strings in _id order, with duplicates dropped
	 * by DISTINCT.
	 */
	public ArrayList<String> getCustomSoundIds() {
		ArrayList<String> sounds = new ArrayList<>();
		Cursor cursor = queryCustomSoundIds();
		while (cursor.moveToNext()) {
			sounds.add(String.valueOf(cursor.getLong(cursor.getColumnIndex("id_custom_sound"))));
		}
		cursor.close();
		return sounds;
	}

	public List<String> getCustomAmbienceNames() {
		List<String> names = new ArrayList<>();
		Cursor cursor = queryCustomAmbienceNames();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		return names;
	}

	public Map<String, String> getDecNames() {
		Cursor cursor = queryDecNames();
		Map<String, String> map = readDecNames(cursor);
		cursor.close();
		return map;
	}

	public List<Map<String, String>> getSystemAmbience(String name) {
		Cursor cursor = querySystemAmbience(name);
		List<Map<String,String>> holders = parseAmbienceRows(cursor);
		cursor.close();
		return holders;
	}

	public List<String> getSystemAmbienceNames() {
		List<String> names = new ArrayList<>();
		Cursor cursor = querySystemAmbienceNames();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		return names;
	}

	public AmbienceDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Writes one row per holder, all under the same name, in a single transaction, so one failing
	 * insert leaves nothing saved. For example, a holder without an icon at position 2 is stored
	 * as btn_name "2" and bar_name "custom". parseAmbienceRows later returns that row as idBtn
	 * "2".
	 */
	public void saveCustomAmbience(String name, List<TrackHolder> holders) {
		Resources resources = context.getResources();
		customDb.beginTransaction();
		try {
			for (TrackHolder holder : holders) {
				ContentValues values = new ContentValues();
				values.put("name", name);
				if (holder.getIcon() != null) {
					// Holders with an icon store the resource entry names of their icon and seek
					// bar, which parseAmbienceRows later turns back into view ids.
					values.put("btn_name", resources.getResourceEntryName(holder.getIcon().getId()));
					values.put("bar_name", resources.getResourceEntryName(holder.getSeekBar().getId()));
				} else {
					values.put("btn_name", String.valueOf(holder.getPosition()));
					values.put("bar_name", "custom");
				}
				values.put("volume", holder.getProgress());
				customDb.insertOrThrow("custom_ambience", null, values);
			}
			customDb.setTransactionSuccessful();
			Toast.makeText(context, R.string.info_favorite_saved, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.error_saving_sounds, Toast.LENGTH_LONG).show();
		}
		// Reached after success or failure, and commits only if setTransactionSuccessful ran.
		customDb.endTransaction();
	}
}

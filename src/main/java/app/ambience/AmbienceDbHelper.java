/*
 * Creates and upgrades the SQLite database that holds ambience presets: a shipped set in
 * system_ambience, user-made ones in custom_ambience, and a custom_sounds table. A fresh install
 * runs onCreate, which builds all three tables and seeds system_ambience through
 * loadSystemAmbience. An older database runs onUpgrade instead, which wipes and reseeds
 * system_ambience and then applies steps chosen by oldVersion. Both callbacks wrap their writes in
 * transactions, so a failure during seeding rolls back the whole batch and only a toast tells the
 * user. The Context passed in supplies the localized preset names and those toasts.
 */
package app.ambience;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import it.mm.android.ambience.R;

public class AmbienceDbHelper extends SQLiteOpenHelper {

	private final static String TAG = "Ambience";

	private static final String DATABASE_NAME = "db_ambience";
	/**
	 * Raising this number makes the next open call onUpgrade with the stored version as
	 * oldVersion. The checks there compare against 10, so a database already at 10 skips the
	 * custom_sounds creation.
	 */
	private static final int DATABASE_VERSION = 10;

	/**
	 * Kept after construction because loadSystemAmbience reads preset titles from string resources
	 * and every error path shows a toast through it.
	 */
	private final Context context;

	/**
	 * Only stores the context and passes name and version to SQLiteOpenHelper. The file is not
	 * opened until a caller first asks the helper for a database, and that is when onCreate or
	 * onUpgrade runs.
	 */
	public AmbienceDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The three tables and the seed rows commit together. If any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back, leaving none of the
		// tables in place.
		db.beginTransaction();
		try {

			// Create system_ambience table
			Log.i(TAG, "Created table: system_ambience");
			// system_ambience and custom_ambience share one layout. Each row pairs a preset name
			// with one sound button, its volume bar and a volume, so a preset spans several rows
			// with the same name and no other column groups them.
			db.execSQL("CREATE TABLE system_ambience "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "name TEXT NOT NULL, "
					+ "btn_name TEXT NOT NULL, "
					+ "bar_name TEXT NOT NULL, "
					+ "volume INTEGER NOT NULL"
					+ ")");

			// Load initial values on system_ambience table
			loadSystemAmbience(db);

			// Create custom_ambience table
			Log.i(TAG, "Created table: custom_ambience");
			// Created empty and holds only user-made presets. onUpgrade never deletes from it, so
			// these rows survive every upgrade.
			db.execSQL("CREATE TABLE custom_ambience "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "name TEXT NOT NULL, "
					+ "btn_name TEXT NOT NULL, "
					+ "bar_name TEXT NOT NULL, "
					+ "volume INTEGER NOT NULL"
					+ ")");

			// Create table custom_sounds
			Log.i(TAG, "Created table: custom_sounds");
			// Holds only a generated id and an integer sound reference; no column links it to
			// either ambience table.
			db.execSQL("CREATE TABLE custom_sounds "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "id_custom_sound INTEGER NOT NULL"
					+ "); "
			);

			// Reached only after every CREATE and every seed insert above has succeeded; an
			// exception from insertOrThrow jumps past this line.
			db.setTransactionSuccessful();

		} catch (Exception e) {

			// Error access DB
			Toast.makeText(context, R.string.error_access_db, Toast.LENGTH_LONG).show();

		} finally {
			// Commits if marked successful, otherwise rolls back. The caught exception is not
			// rethrown, so onCreate returns normally either way.
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

		// Reseeding runs on every upgrade whatever oldVersion is, so edits to loadSystemAmbience
		// reach existing installs once DATABASE_VERSION is raised.
		db.beginTransaction();
		try {

			// Update system_ambience table
			Log.i(TAG, "Delete table: system_ambience");
			// A null where clause deletes every row but keeps the table. With AUTOINCREMENT,
			// SQLite does not reuse old ids, so the reloaded presets get _id values above the
			// previous ones.
			db.delete("system_ambience", null, null);

			// Runs in the same transaction as the delete: if any insert throws, the delete is
			// rolled back too and the previous presets remain.
			loadSystemAmbience(db);

			db.setTransactionSuccessful();

		} catch (Exception e) {

			// Error access DB
			Toast.makeText(context, R.string.error_access_db, Toast.LENGTH_LONG).show();

		} finally {
			// Custom presets are untouched by this block; only the shipped presets are replaced.
			db.endTransaction();
		}

		// Create table 'custom_sounds' (for update from versions before 10)
		if (oldVersion < 10) {
			// Only databases from before version 10 lack this table. An upgrade from 9 creates it,
			// while a later upgrade from 10 skips it, because onCreate already made it there and a
			// second CREATE TABLE would throw. The schema matches the one in onCreate.
			String createCommand = "CREATE TABLE custom_sounds "
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "id_custom_sound INTEGER NOT NULL"
					+ "); ";
			Log.i(TAG, "Create table: custom_sounds");
			// Executed outside the local transactions, so no catch here handles a failure; the
			// exception propagates out of onUpgrade.
			db.execSQL(createCommand);
		}

		// Update button icons btnCity6 -> btnHome5 (for update from version 2)
		if (oldVersion == 2) {

			// Runs only when oldVersion is exactly 2; upgrading from 1 or from 3 skips it. An
			// upgrade from 2 therefore runs all three steps in order: reseed, create
			// custom_sounds, rename icons.
			db.beginTransaction();

			Log.i(TAG, "Update custom ambiences...");

			try {

				ContentValues cv = new ContentValues();
				cv.put("btn_name", "btnHome5");
				cv.put("bar_name", "barBtnHome5");

				// Both columns must match. A row holding btnCity6 with barBtnCity6 becomes
				// btnHome5 with barBtnHome5, while a row where only one of the two matches is left
				// as is.
				String where = "btn_name=? AND bar_name=?";
				String whereArgs[] = {"btnCity6", "barBtnCity6"};

				// Returns the number of changed rows. Zero, when no custom preset used the old
				// icon, is logged and not treated as an error.
				int up = db.update("custom_ambience", cv, where, whereArgs);

				Log.i(TAG, "Updated " + up + " rows");

				db.setTransactionSuccessful();

			} catch (Exception e) {

				// Error access DB
				Toast.makeText(context, R.string.error_access_db, Toast.LENGTH_LONG).show();

			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Inserts the shipped presets into system_ambience; callers run it inside their own
	 * transaction. Each block reads one localized title, then inserts one to three rows carrying
	 * that same name, each naming a sound button, its bar and a volume: 27 presets, 63 rows. No
	 * column but _id is unique, so a second call on a filled table would add duplicates; onUpgrade
	 * clears the table before calling it.
	 */
	private void loadSystemAmbience(SQLiteDatabase db) {

		Log.i(TAG, "Load table: system_ambience");

		// ------------ array2: Relaxing rain ------------
		String name = context.getText(R.string.title_relaxing_rain).toString();

		// A fresh ContentValues per row keeps keys of one row from carrying into the next. All
		// four NOT NULL columns are set each time, otherwise insertOrThrow would fail the
		// constraint.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		// bar_name is "bar" followed by btn_name with a capital B, as in btnRain4 and barBtnRain4;
		// every row here keeps that pairing, and so does the rename in onUpgrade.
		cv.put("btn_name", "btnRain4");
		cv.put("bar_name", "barBtnRain4");
		// The volume is passed as a string; the INTEGER column's affinity makes SQLite store "80"
		// as the integer 80. Volumes in this method range from 10 to 100.
		cv.put("volume", "80");
		// insertOrThrow raises an exception on a failed row instead of returning -1, so the
		// caller's catch runs and the transaction rolls back.
		db.insertOrThrow("system_ambience", null, cv);

		// The same sound may appear in several presets: btnMusic1 is used here and again in Marine
		// dream, so btn_name is not unique in system_ambience.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic1");
		cv.put("bar_name", "barBtnMusic1");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Rainy day ------------
		name = context.getText(R.string.title_rainy_day).toString();

		// Titles come from context.getText, so names are stored in the language active when the
		// table is seeded; the reseed on each upgrade rewrites them in the language active then.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnRain1");
		cv.put("bar_name", "barBtnRain1");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnRain3");
		cv.put("bar_name", "barBtnRain3");
		cv.put("volume", "80");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Marine dream ------------
		name = context.getText(R.string.title_marine_dream).toString();

		// Three rows share this title, so this preset combines three sounds at volumes 50, 25 and
		// 50.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean1");
		cv.put("bar_name", "barBtnOcean1");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnAirFire5");
		cv.put("bar_name", "barBtnAirFire5");
		cv.put("volume", "25");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic1");
		cv.put("bar_name", "barBtnMusic1");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Rural immersion ------------
		name = context.getText(R.string.title_rural_immersion).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay2");
		cv.put("bar_name", "barBtnNatureDay2");
		cv.put("volume", "10");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay3");
		cv.put("bar_name", "barBtnNatureDay3");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay8");
		cv.put("bar_name", "barBtnNatureDay8");
		cv.put("volume", "20");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Nature contact ------------
		name = context.getText(R.string.title_nature_contact).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater3");
		cv.put("bar_name", "barBtnWater3");
		cv.put("volume", "30");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay1");
		cv.put("bar_name", "barBtnNatureDay1");
		cv.put("volume", "10");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic4");
		cv.put("bar_name", "barBtnMusic4");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Nocturne ------------
		name = context.getText(R.string.title_nocturne).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureNight1");
		cv.put("bar_name", "barBtnNatureNight1");
		cv.put("volume", "10");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureNight3");
		cv.put("bar_name", "barBtnNatureNight3");
		cv.put("volume", "15");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic3");
		cv.put("bar_name", "barBtnMusic3");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Mountain cabin ------------
		name = context.getText(R.string.title_mountain_cabin).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnAirFire3");
		cv.put("bar_name", "barBtnAirFire3");
		cv.put("volume", "20");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnAirFire6");
		cv.put("bar_name", "barBtnAirFire6");
		cv.put("volume", "100");
		// The only row at 100, the top of the range used in this method.
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Oriental journey ------------
		name = context.getText(R.string.title_oriental_journey).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater2");
		cv.put("bar_name", "barBtnWater2");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay7");
		cv.put("bar_name", "barBtnNatureDay7");
		cv.put("volume", "35");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental8");
		cv.put("bar_name", "barBtnOriental8");
		cv.put("volume", "60");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Meditation temple ------------
		name = context.getText(R.string.title_meditation_temple).toString();

		// Each insert gets a larger _id under AUTOINCREMENT, so ids follow the order of the blocks
		// in this method, with this preset's rows after Oriental journey's.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental1");
		cv.put("bar_name", "barBtnOriental1");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental2");
		cv.put("bar_name", "barBtnOriental2");
		cv.put("volume", "80");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental4");
		cv.put("bar_name", "barBtnOriental4");
		cv.put("volume", "10");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Relaxing shore ------------
		name = context.getText(R.string.title_relaxing_shore).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean2");
		cv.put("bar_name", "barBtnOcean2");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean3");
		cv.put("bar_name", "barBtnOcean3");
		cv.put("volume", "30");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Surfing dolphins ------------
		name = context.getText(R.string.title_surfing_dolphins).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean5");
		cv.put("bar_name", "barBtnOcean5");
		cv.put("volume", "30");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean6");
		cv.put("bar_name", "barBtnOcean6");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Meditation nature ------------
		name = context.getText(R.string.title_meditation_nature).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater4");
		cv.put("bar_name", "barBtnWater4");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental3");
		cv.put("bar_name", "barBtnOriental3");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental6");
		cv.put("bar_name", "barBtnOriental6");
		cv.put("volume", "30");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Relaxed coffee ------------
		name = context.getText(R.string.title_relaxed_coffee).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnCity1");
		cv.put("bar_name", "barBtnCity1");
		cv.put("volume", "85");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnCity2");
		cv.put("bar_name", "barBtnCity2");
		cv.put("volume", "45");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Children park ------------
		name = context.getText(R.string.title_children_park).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnCity3");
		cv.put("bar_name", "barBtnCity3");
		cv.put("volume", "35");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnCity4");
		cv.put("bar_name", "barBtnCity4");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Night on the docks ------------
		name = context.getText(R.string.title_night_on_the_docks).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic6");
		cv.put("bar_name", "barBtnMusic6");
		cv.put("volume", "80");
		db.insertOrThrow("system_ambience", null, cv);

		// btnOcean1 appears in Marine dream, Night on the docks and Moment of serenity, each time
		// with its own volume: 50, 40 and 75.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean1");
		cv.put("bar_name", "barBtnOcean1");
		cv.put("volume", "40");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Wild spirit ------------
		name = context.getText(R.string.title_wild_spirit).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic7");
		cv.put("bar_name", "barBtnMusic7");
		cv.put("volume", "70");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnAirFire3");
		cv.put("bar_name", "barBtnAirFire3");
		cv.put("volume", "10");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Essence of springtime ------------
		name = context.getText(R.string.title_essence_springtime).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater2");
		cv.put("bar_name", "barBtnWater2");
		cv.put("volume", "20");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay10");
		cv.put("bar_name", "barBtnNatureDay10");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Peaceful dawn ------------
		name = context.getText(R.string.title_peaceful_dawn).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay11");
		cv.put("bar_name", "barBtnNatureDay11");
		cv.put("volume", "65");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental2");
		cv.put("bar_name", "barBtnOriental2");
		cv.put("volume", "40");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Spirit of India ------------
		name = context.getText(R.string.title_spirit_india).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental10");
		cv.put("bar_name", "barBtnOriental10");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater2");
		cv.put("bar_name", "barBtnWater2");
		cv.put("volume", "20");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay7");
		cv.put("bar_name", "barBtnNatureDay7");
		cv.put("volume", "40");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Moment of serenity ------------
		name = context.getText(R.string.title_moment_serenity).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean1");
		cv.put("bar_name", "barBtnOcean1");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic8");
		cv.put("bar_name", "barBtnMusic8");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Deep meditation ------------
		name = context.getText(R.string.title_deep_meditation).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean4");
		cv.put("bar_name", "barBtnOcean4");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnMusic9");
		cv.put("bar_name", "barBtnMusic9");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Drops in the cave ------------
		name = context.getText(R.string.title_drops_cave).toString();

		// Drops in the cave is the only preset with a single row.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater5");
		cv.put("bar_name", "barBtnWater5");
		cv.put("volume", "90");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Asian rural ------------
		name = context.getText(R.string.title_asian_rural).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnWater3");
		cv.put("bar_name", "barBtnWater3");
		cv.put("volume", "40");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay10");
		cv.put("bar_name", "barBtnNatureDay10");
		cv.put("volume", "25");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental12");
		cv.put("bar_name", "barBtnOriental12");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Before the storm ------------
		name = context.getText(R.string.title_before_storm).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnRain3");
		cv.put("bar_name", "barBtnRain3");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnNatureDay2");
		cv.put("bar_name", "barBtnNatureDay2");
		cv.put("volume", "35");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Tea garden ------------
		name = context.getText(R.string.title_tea_garden).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental2");
		cv.put("bar_name", "barBtnOriental2");
		cv.put("volume", "30");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOriental7");
		cv.put("bar_name", "barBtnOriental7");
		cv.put("volume", "35");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnZen7");
		cv.put("bar_name", "barBtnZen7");
		cv.put("volume", "75");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Zen rake garden ------------
		name = context.getText(R.string.title_rake_garden).toString();

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnZen2");
		cv.put("bar_name", "barBtnZen2");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnZen5");
		cv.put("bar_name", "barBtnZen5");
		cv.put("volume", "25");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------


		// ------------ array2: Beach bar ------------
		name = context.getText(R.string.title_beach_bar).toString();

		// The last block; a preset added after it receives the highest ids of the reseed.
		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnOcean2");
		cv.put("bar_name", "barBtnOcean2");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);

		cv = new ContentValues();
		cv.put("name", name);
		cv.put("btn_name", "btnCity2");
		cv.put("bar_name", "barBtnCity2");
		cv.put("volume", "50");
		db.insertOrThrow("system_ambience", null, cv);
		// ------------------------------------

	}
}

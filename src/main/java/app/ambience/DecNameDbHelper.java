/*
 * Creates a one-table database, db_decnames, that maps each file_name to a dec_name.
 */
package app.ambience;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DecNameDbHelper extends SQLiteOpenHelper {

	private final static String TAG = "Ambience";

	private static final String DATABASE_NAME = "db_decnames";
	private static final int DATABASE_VERSION = 1;

	public DecNameDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create dec_names table
		String createCommand = "CREATE TABLE dec_names "
				+ "(file_name TEXT PRIMARY KEY, dec_name TEXT NOT NULL)";
		// file_name is the primary key, so each file has at most one dec_name; a second row for
		// the same file_name fails the constraint.
		db.execSQL(createCommand);
		Log.i(TAG, "Created table: dec_names");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

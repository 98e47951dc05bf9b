/*
 * Creates and versions the SQLite file holding the categories and stickers tables. The schema
 * version comes from the "db_version" metadata read through Manager, so changing that value
 * triggers onUpgrade, which drops both tables and rebuilds them empty.
 */
package com.ixrilor.adulticons.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.ixrilor.adulticons.managers.Manager;

public class JAYDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "JAY.db";

	interface Tables {
		String CATEGORIES = "categories";
		String STICKERS = "stickers";
	}

	public interface SessionsSpeakers {
		String SESSION_ID = "session_id";
		String SPEAKER_ID = "speaker_id";
	}

	private interface Triggers {
	}

	public JAYDatabase(Context context) {
		this(context, Manager.getMetadata(context, "db_version").intValue());
	}

	private JAYDatabase(Context context, int version) {
		super(context, DATABASE_NAME, null, version);
	}

	/**
	 * Both tables are created only when sqlite_master lists no categories table, so a file that
	 * already has it is left as is.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create the tables only if the categories table doesn't exist yet
		Cursor c = db
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name='categories'",
						null);
		try {
			if (c.getCount() == 0) {
				// ON CONFLICT REPLACE on name means inserting a category whose name already exists
				// deletes the old row and stores the new one with a fresh _id.
				db.execSQL("CREATE TABLE " + Tables.CATEGORIES + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ JAYContract.Categories.CATEGORY_NAME + " TEXT NOT NULL,"
						+ JAYContract.Categories.CATEGORY_URL + " TEXT NOT NULL,"
						+ JAYContract.Categories.CATEGORY_IMPORTANCE
								+ " INTEGER NOT NULL,"
						+ JAYContract.Categories.CATEGORY_PURCHASED
								+ " INTEGER NOT NULL,"
						+ "UNIQUE (" + JAYContract.Categories.CATEGORY_NAME + ") ON CONFLICT REPLACE"
						+ ")");

				// Stickers are unique by url, so a second insert with the same url replaces the
				// first row.
				db.execSQL("CREATE TABLE " + Tables.STICKERS + " ("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ JAYContract.Stickers.CATEGORY_NAME + " TEXT NOT NULL,"
						+ JAYContract.Stickers.STICKER_URL + " TEXT NOT NULL,"
						+ "UNIQUE (" + JAYContract.Stickers.STICKER_URL + ") ON CONFLICT REPLACE"
						+ ")");
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Dropping first is required because onCreate skips creation while the categories table still
	 * exists; every stored row is lost on any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + Tables.CATEGORIES);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.STICKERS);
		onCreate(db);
	}

	public static void deleteDatabase(Context context) {
		context.deleteDatabase(DATABASE_NAME);
	}
}

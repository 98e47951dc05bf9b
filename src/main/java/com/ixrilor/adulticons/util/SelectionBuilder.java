/*
 * Each call to where adds its clause and its arguments in order, so the placeholders line up with
 * getSelectionArgs. update and delete then run against the table given to table. Nothing is ever
 * reset, so one instance serves one statement.
 */
package com.ixrilor.adulticons.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds a table name and a WHERE clause whose clauses are joined with AND; the values stay
 * bound parameters.
 */
public class SelectionBuilder {
	private String mTable = null;
	private final StringBuilder mSelection = new StringBuilder();
	private final ArrayList<String> mSelectionArgs = new ArrayList<String>();

	public SelectionBuilder table(String table) {
		mTable = table;
		return this;
	}

	public SelectionBuilder where(String selection, String... selectionArgs) {
		// A null or empty selection is skipped, and so are its arguments.
		if (TextUtils.isEmpty(selection)) {
			return this;
		}
		// For example, where("a=?", "1") then where("b=? OR c=?", "2", "3") gives "(a=?) AND (b=?
		// OR c=?)" with the arguments [1, 2, 3]; the parentheses keep the OR inside its own
		// clause.
		if (mSelection.length() > 0) {
			mSelection.append(" AND ");
		}
		mSelection.append("(").append(selection).append(")");
		if (selectionArgs != null) {
			mSelectionArgs.addAll(Arrays.asList(selectionArgs));
		}
		return this;
	}

	public String getSelection() {
		return mSelection.toString();
	}

	public String[] getSelectionArgs() {
		return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
	}

	public int update(SQLiteDatabase db, ContentValues values) {
		return db.update(mTable, values, getSelection(), getSelectionArgs());
	}

	public int delete(SQLiteDatabase db) {
		return db.delete(mTable, getSelection(), getSelectionArgs());
	}
}

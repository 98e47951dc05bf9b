/*
 * Serves the categories and stickers tables to content resolvers. A URI matcher maps each request
 * to one of four codes, either a whole table or rows filtered by the name taken from the URI's
 * second segment, and the selection builders turn that code into a table and where clause. The
 * helper and the writable database are opened lazily and cached, so queries, writes and batches
 * share one SQLiteDatabase. Writes notify observers of the request URI afterwards.
 */
package com.ixrilor.adulticons.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.ixrilor.adulticons.util.JAYLogger;
import com.ixrilor.adulticons.util.SelectionBuilder;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

public class JAYProvider extends ContentProvider {
	private static final String TAG = JAYLogger.makeLogTag(JAYProvider.class);

	/**
	 * Codes 101 and 103 mark URIs with one extra path segment holding a name.
	 */
	private static final int CATEGORIES = 100;
	private static final int CATEGORIES_NAME = 101;
	private static final int STICKERS = 102;
	private static final int STICKERS_CATEGORIES_NAME = 103;

	public static final String SET_KEY_METHOD = "setKey";

	public static final String SEKRIT = "sekrit";
	
	private JAYDatabase dbHelper = null;
	private SQLiteDatabase db = null;
	
	private static final UriMatcher sUriMatcher = buildUriMatcher();

	/**
	 * The "*" pattern matches exactly one segment of any text, so categories/foo maps to
	 * CATEGORIES_NAME while categories/foo/bar matches nothing.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		final String authority = JAYContract.CONTENT_AUTHORITY;

		matcher.addURI(authority, "categories", CATEGORIES);
		matcher.addURI(authority, "categories/*", CATEGORIES_NAME);

		matcher.addURI(authority, "stickers", STICKERS);
		matcher.addURI(authority, "stickers/*", STICKERS_CATEGORIES_NAME);		

		return matcher;
	}
	
	JAYDatabase getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new JAYDatabase(getContext());
		}
		return dbHelper;
	}
	
	@Override
	public boolean onCreate() {
		// Result is true whenever the helper is built; opening the database waits until getDB.
		return getDbHelper() != null;
	}
	
	/**
	 * Opens the writable database on first call and reuses it afterwards, so batched operations
	 * calling back into insert, update and delete run inside the transaction applyBatch began.
	 */
	SQLiteDatabase getDB() {
		if (db == null)
			db = getDbHelper().getWritableDatabase();
		return db;
	}
	
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (SET_KEY_METHOD.equals(method)) {
			// opens the database
			getDB();
		}

		return null;
	}
	
	@Override
	public String getType(Uri uri) {
		// Collection codes map to the directory MIME type and single-name codes to the item type;
		// anything else throws.
		final int match = sUriMatcher.match(uri);
		switch (match) {
		case CATEGORIES:
			return JAYContract.Categories.CONTENT_TYPE;
		case CATEGORIES_NAME:
			return JAYContract.Categories.CONTENT_ITEM_TYPE;
		case STICKERS:
			return JAYContract.Stickers.CONTENT_TYPE;
		case STICKERS_CATEGORIES_NAME:
			return JAYContract.Stickers.CONTENT_ITEM_TYPE;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The first path segment names the table.
		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// For categories/foo the table is "categories"; the builder's own table is not used here,
		// only its selection and arguments.
		qb.setTables(uri.getPathSegments().get(0));

		final int match = sUriMatcher.match(uri);
		// The builder holds the URI's name filter, and the caller's selection and arguments are
		// passed to where as well.
		final SelectionBuilder builder = buildExpandedSelection(uri, match).where(selection, selectionArgs);

		if (Log.isLoggable(TAG, Log.VERBOSE)) {
			JAYLogger.LogDebug(Log.DEBUG, TAG, "uri=" + uri + " match=" + match
					+ " proj=" + Arrays.toString(projection) + " selection="
					+ selection + " args=" + Arrays.toString(selectionArgs)
					+ ")");
		}

		// sortOrder is used as given, so null leaves row order to SQLite.
		Cursor cursor = qb.query(getDB(), projection, builder.getSelection(), builder.getSelectionArgs(), null,
				null, sortOrder);

		// Tell the cursor what uri to watch, so it knows when its source data
		// changes
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		Context context = getContext();
		if (context != null) {
			cursor.setNotificationUri(context.getContentResolver(), uri);
		}

		return cursor;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		JAYLogger.LogDebug(Log.VERBOSE, TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
		
		final SQLiteDatabase db = getDB();
		final int match = sUriMatcher.match(uri);
		Uri result = uri;
		// Only the two collection URIs accept inserts; an item URI such as categories/foo falls to
		// the default and throws.
		switch (match) {
		case CATEGORIES:
			// insertOrThrow raises SQLException on failure, so no notification is sent and no URI
			// returned for that row.
			db.insertOrThrow("categories", null, values);
			notifyChange(uri);
			// The returned URI names the inserted category: name "foo" yields categories/foo.
			result = JAYContract.Categories.buildCategoryUri(values.getAsString(JAYContract.Categories.CATEGORY_NAME));
			break;
		case STICKERS:
			db.insertOrThrow("stickers", null, values);
			notifyChange(uri);
			// The sticker's returned URI carries its name value, not its url.
			result = JAYContract.Stickers.buildStickerUri(values.getAsString(JAYContract.Stickers.CATEGORY_NAME));
			break;
		default:
			throw new UnsupportedOperationException("Unknown insert uri: " + uri);
		}

		return result;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		JAYLogger.LogDebug(Log.VERBOSE, TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
		
		// Unlike query, update and delete take the table from the match code, not the first path
		// segment.
		SelectionBuilder builder = buildSimpleSelection(uri);
		int retVal = builder.where(selection, selectionArgs).update(getDB(), values);
		// Observers are notified even when no row changed.
		notifyChange(uri);
		return retVal;		
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		JAYLogger.LogDebug(Log.VERBOSE, TAG, "delete(uri=" + uri + ")");
		
		int count = 0;
		// The base URI deletes nothing: it only notifies observers of that URI and reports a count
		// of 1.
		if (JAYContract.BASE_CONTENT_URI.equals(uri)) {
			notifyChange(uri);
			count = 1;
		} else {
			final SelectionBuilder builder = buildSimpleSelection(uri);
			count = builder.where(selection, selectionArgs).delete(getDB());
			notifyChange(uri);
		}

		return count;
	}
	
	private void notifyChange(Uri uri) {
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null);
	}
	
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// All operations share one transaction; if any throws, setTransactionSuccessful is skipped
		// and endTransaction rolls back every earlier operation. Passing the results array lets
		// later operations read earlier results.
		final SQLiteDatabase db = getDB();
		db.beginTransaction();
		try {
			final int numOperations = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[numOperations];
			for (int i = 0; i < numOperations; i++) {
				results[i] = operations.get(i).apply(this, results, i);
			}
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Same mapping as buildExpandedSelection, but it computes the match itself.
	 */
	private SelectionBuilder buildSimpleSelection(Uri uri) {
		final SelectionBuilder builder = new SelectionBuilder();
		final int match = sUriMatcher.match(uri);

		switch (match) {
		case CATEGORIES: {
			return builder.table("categories");
		}
		case CATEGORIES_NAME: {
			final String category = JAYContract.Categories.getCategoryName(uri);
			return builder.table("categories").where(JAYContract.Categories.CATEGORY_NAME + "=?", category);
		}
		case STICKERS: {
			return builder.table("stickers");
		}
		case STICKERS_CATEGORIES_NAME: {
			// Segment 1 holds the name for sticker URIs too, so stickers/foo gives the stickers
			// table filtered by name = "foo".
			final String category = JAYContract.Categories.getCategoryName(uri);
			return builder.table("stickers").where(JAYContract.Stickers.CATEGORY_NAME + "=?", category);
		}
		default: {
			throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
		}
	}
	}
	
	/**
	 * Build a {@link SelectionBuilder} for the requested {@link Uri} and
	 * its match code.
	 */
	private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
		final SelectionBuilder builder = new SelectionBuilder();
		switch (match) {
		case CATEGORIES: {
			return builder.table("categories");
		}
		case CATEGORIES_NAME: {
			final String category = JAYContract.Categories.getCategoryName(uri);
			return builder.table("categories").where(JAYContract.Categories.CATEGORY_NAME + "=?", category);
		}
		case STICKERS: {
			return builder.table("stickers");
		}
		case STICKERS_CATEGORIES_NAME: {
			final String category = JAYContract.Categories.getCategoryName(uri);
			return builder.table("stickers").where(JAYContract.Stickers.CATEGORY_NAME + "=?", category);
		}
		default: {
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		}
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The match result is discarded; every call throws.
		sUriMatcher.match(uri);
		throw new UnsupportedOperationException("Unknown uri: " + uri);
	}
}

/*
 * Defines the provider's authority, the content URIs for the categories and stickers collections,
 * their column names and MIME types, plus helpers that build and parse single-item URIs. The
 * column names are also the SQLite column names JAYDatabase creates, and each path name equals its
 * table name, which JAYProvider.query relies on when it takes the first path segment as the table.
 */
package com.ixrilor.adulticons.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class JAYContract {
	public static final String CONTENT_AUTHORITY = "com.ixrilor.uae.emoticons.provider";
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	private static final String PATH_CATEGORIES = "categories";
	private static final String PATH_STICKERS = "stickers";

	public static final String[] TOP_LEVEL_PATHS = { PATH_CATEGORIES,
			PATH_STICKERS };

	interface CategoriesColumns {
		/** Category item name, etc. */
		String CATEGORY_NAME = "name";
		String CATEGORY_URL = "url";
		String CATEGORY_IMPORTANCE = "importance";
		String CATEGORY_PURCHASED = "purchased";
	}
	
	public static class Categories implements CategoriesColumns, BaseColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_CATEGORIES).build();

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ixrilor.category";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ixrilor.category";

		/** Default "ORDER BY" clause. */
		public static final String DEFAULT_SORT = Categories.CATEGORY_IMPORTANCE + " ASC";

		/**
		 * Appends the name as a second path segment, giving categories/<name>, the form the
		 * provider matches as a single item.
		 */
		public static Uri buildCategoryUri(String item) {
			return CONTENT_URI.buildUpon().appendPath(item).build();
		}

		/**
		 * Segment 0 is "categories" and segment 1 the name, so a URI built from "foo" returns
		 * "foo"; a bare collection URI has no segment 1 and throws.
		 */
		public static String getCategoryName(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	interface StickersColumns {
		/** Sticker item name, etc. */
		String CATEGORY_NAME = "name";
		String STICKER_URL = "url";
	}
	
	public static class Stickers implements StickersColumns, BaseColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_STICKERS).build();

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ixrilor.sticker";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ixrilor.sticker";
		
		public static Uri buildStickerUri(String item) {
			return CONTENT_URI.buildUpon().appendPath(item).build();
		}
		
		/**
		 * Works like getCategoryName: segment 1 of stickers/<name>.
		 */
		public static String getStickerName(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	/**
	 * Returns the URI with caller_is_syncadapter=true appended as a query parameter; the
	 * provider's matcher looks only at path segments, so the match is unchanged.
	 */
	public static Uri addCallerIsSyncAdapterParameter(Uri uri) {
		return uri.buildUpon()
				.appendQueryParameter(
						"caller_is_syncadapter", "true").build();
	}

}

/*
 * Stores and reads the selected category name in the same shared preferences file that Manager
 * uses.
 */
package com.ixrilor.adulticons.managers;

import android.content.Context;

/**
 * The category that the sticker screen shows.
 */
public class CategoryManager {
	private static final String KEY_CATEGORY = "category";

	public static void setCategory(String category, Context context) {
		context.getSharedPreferences(Manager.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_CATEGORY, category).apply();
	}

	public static String getCategory(Context context) {
		// Returns null when no category has been set yet.
		return context.getSharedPreferences(Manager.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_CATEGORY, null);
	}
}

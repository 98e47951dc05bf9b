/*
 * Reads category rows through the content resolver and turns each into a JAYCategoryItem. Both
 * lookups query the categories content URI with CategoriesQuery.PROJECTION, and getJAYCategoryItem
 * reads each row by the column positions that CategoriesQuery defines, so the projection and those
 * position constants must stay in step.
 */
package com.ixrilor.adulticons.model;

import android.content.Context;
import android.database.Cursor;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.List;

public class JAYCategoryHelper {
	private static final String TAG = JAYLogger.makeLogTag(JAYCategoryHelper.class);
	private Context mContext;

	public JAYCategoryHelper(Context context) {
		mContext = context;
	}

	/**
	 * Returns the first row whose name column equals the argument, or null when no row matches or
	 * reading the row throws; the finally block closes the cursor either way.
	 */
	public JAYCategoryItem getCategoryByName(String name) {
		JAYCategoryItem retVal = null;
		Cursor cursor = mContext.getContentResolver().query(
				JAYContract.Categories.CONTENT_URI, CategoriesQuery.PROJECTION,
				JAYContract.Categories.CATEGORY_NAME+" = ?", new String[] { name },
				null);
		try {
			if (cursor.moveToFirst()) {
				retVal = getJAYCategoryItem(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return retVal;
	}

	/**
	 * Collects every category row in cursor order; no selection and no sort order are passed, and
	 * an empty table yields an empty list.
	 */
	public List<JAYCategoryItem> getCategories() {
		List<JAYCategoryItem> retVal = new ArrayList<JAYCategoryItem>();
		Cursor cursor = mContext.getContentResolver().query(
				JAYContract.Categories.CONTENT_URI, CategoriesQuery.PROJECTION, null,
				new String[] {}, null);
		while (cursor.moveToNext()) {
			JAYCategoryItem item = getJAYCategoryItem(cursor);
			retVal.add(item);
		}
		cursor.close();

		return retVal;
	}

	public static JAYCategoryItem getJAYCategoryItem(Cursor cursor) {
		// _id, name, url, purchased, importance

		JAYCategoryItem item = new JAYCategoryItem();
		// Position 0 is the _ID column, the first entry of PROJECTION.
		item.id = cursor.getString(0);
		item.name = cursor.getString(CategoriesQuery.CATEGORY_NAME);
		item.url = cursor.getString(CategoriesQuery.CATEGORY_URL);
		// Only a stored 1 marks the category purchased; 0 or any other value such as 2 gives
		// false.
		item.isPurchased = (cursor.getInt(CategoriesQuery.CATEGORY_PURCHASED) == 1);
		item.importance = cursor.getInt(CategoriesQuery.CATEGORY_IMPORTANCE);

		return item;
	}
	
	/**
	 * Each constant is the position of its column in PROJECTION, e.g. CATEGORY_URL is 2 because
	 * url is the third entry, so reorder both together.
	 */
	public interface CategoriesQuery {
		int CATEGORY_NAME = 1;
		int CATEGORY_URL = 2;		
		int CATEGORY_PURCHASED = 3;		
		int CATEGORY_IMPORTANCE = 4;		

		String[] PROJECTION = { JAYContract.Categories._ID,
				JAYContract.Categories.CATEGORY_NAME, 
				JAYContract.Categories.CATEGORY_URL, 
				JAYContract.Categories.CATEGORY_PURCHASED,
				JAYContract.Categories.CATEGORY_IMPORTANCE };
	}
}

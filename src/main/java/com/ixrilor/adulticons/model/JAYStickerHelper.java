/*
 * Reads sticker rows through the content resolver into JAYStickerItem objects, mirroring the
 * category helper. Queries use StickersQuery.PROJECTION and getJAYStickerItem reads by its
 * position constants, so the two must stay in step.
 */
package com.ixrilor.adulticons.model;

import android.content.Context;
import android.database.Cursor;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.List;

public class JAYStickerHelper {
	private static final String TAG = JAYLogger.makeLogTag(JAYStickerHelper.class);
	private Context mContext;

	public JAYStickerHelper(Context context) {
		mContext = context;
	}

	/**
	 * Filters on the name column and returns the first matching row, or null when none matches or
	 * reading it throws; the finally block closes the cursor.
	 */
	public JAYStickerItem getStickerByName(String name) {
		JAYStickerItem retVal = null;
		Cursor cursor = mContext.getContentResolver().query(
				JAYContract.Stickers.CONTENT_URI, StickersQuery.PROJECTION,
				JAYContract.Stickers.CATEGORY_NAME+" = ?", new String[] { name },
				null);
		try {
			if (cursor.moveToFirst()) {
				retVal = getJAYStickerItem(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return retVal;
	}

	public List<JAYStickerItem> getStickers() {
		List<JAYStickerItem> retVal = new ArrayList<JAYStickerItem>();
		Cursor cursor = mContext.getContentResolver().query(
				JAYContract.Stickers.CONTENT_URI, StickersQuery.PROJECTION, null,
				new String[] {}, null);
		while (cursor.moveToNext()) {
			JAYStickerItem item = getJAYStickerItem(cursor);
			retVal.add(item);
		}
		cursor.close();

		return retVal;
	}

	/**
	 * Reads positions 1 and 2 only; the _id at position 0 is in the projection but not stored, as
	 * the item has no id field.
	 */
	public static JAYStickerItem getJAYStickerItem(Cursor cursor) {
		// _ID=0, NAME=1, URL=2
		// _id, name, url

		JAYStickerItem item = new JAYStickerItem();
		item.name = cursor.getString(StickersQuery.CATEGORY_NAME);
		item.url = cursor.getString(StickersQuery.STICKER_URL);

		return item;
	}
	
	public interface StickersQuery {
		int CATEGORY_NAME = 1;
		int STICKER_URL = 2;
		String[] PROJECTION = { JAYContract.Stickers._ID,
				JAYContract.Stickers.CATEGORY_NAME, 
				JAYContract.Stickers.STICKER_URL };
	}
}

/*
 * Returns a new ArrayList holding the same sticker items in the same order, so changing the
 * result's membership leaves the argument list unchanged.
 */
package com.ixrilor.adulticons.model;

import java.util.ArrayList;

public class JAYStickerItemHelper {
	public static ArrayList<JAYStickerItem> processItems(ArrayList<JAYStickerItem> mutableItems) {
		ArrayList<JAYStickerItem> result = new ArrayList<JAYStickerItem>();
		result.addAll(mutableItems);
		return result;
	} 
	
}

/*
 * Copies the given list into a new ArrayList with the same items in the same order; the items
 * themselves are shared, not cloned.
 */
package com.ixrilor.adulticons.model;

import java.util.ArrayList;

public class JAYCategoryItemHelper {
	public static ArrayList<JAYCategoryItem> processItems(ArrayList<JAYCategoryItem> mutableItems) {
		ArrayList<JAYCategoryItem> result = new ArrayList<JAYCategoryItem>();
		result.addAll(mutableItems);
		return result;
	} 

}

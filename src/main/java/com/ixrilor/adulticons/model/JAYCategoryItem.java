/*
 * Value object for one category row, filled field by field by JAYCategoryHelper from the same
 * package.
 */
package com.ixrilor.adulticons.model;

public class JAYCategoryItem implements Cloneable, Comparable<JAYCategoryItem> {
	String id;
	String name;
	String url;
	boolean isPurchased;
	int importance;
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			o = new JAYCategoryItem();
		}
		return o;
	}
	
	/**
	 * Orders by importance ascending: importance 2 against 5 gives -1, and equal importance gives
	 * 0 whatever the names are.
	 */
	@Override
	public int compareTo(JAYCategoryItem another) {
		int retVal = 0;
		if (this.importance < another.importance) {
			retVal = -1;
		} else if (this.importance > another.importance) {
			retVal = 1;
		}
		
		return retVal;
	}

	/**
	 * Equality rests on id alone, so two items with the same id but different names or URLs count
	 * as equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;

		if (o != null && o instanceof JAYCategoryItem) {
			JAYCategoryItem i = (JAYCategoryItem) o;
			equals = id.equals(i.id);
		}

		return equals;
	}

	@Override
	public String toString() {
		return String.format("[id=%s, name=%s, url=%s]", id, name, url);
	}
}

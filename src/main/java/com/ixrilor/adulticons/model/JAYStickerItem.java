/*
 * Value object for one sticker row: a name and a URL.
 */
package com.ixrilor.adulticons.model;

public class JAYStickerItem implements Cloneable, Comparable<JAYStickerItem> {
	String name;
	String url;
	
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			o = new JAYStickerItem();
		}
		return o;
	}
	
	/**
	 * Sorts by name with String.compareTo, which is case-sensitive, so "B" sorts before "a".
	 */
	@Override
	public int compareTo(JAYStickerItem another) {
		return this.name.compareTo(another.name);
	}
	
	/**
	 * Equality rests on url alone, the same column the stickers table keeps unique.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;

		if (o != null && o instanceof JAYStickerItem) {
			JAYStickerItem i = (JAYStickerItem) o;
			equals = url.equals(i.url);
		}

		return equals;
	}

	@Override
	public String toString() {
		return String.format("[name=%s, url=%s]", name, url);
	}
}

/*
 * A callback that takes a purchase key, such as a sku id.
 */
package com.ixrilor.adulticons.interfaces;

public interface OnPurchaseInitiated {
	void onPurchaseInitiated(String text);
}

/*
 * The lifecycle of a checkout: start, stop, forward activity results, and load the inventory.
 */
package com.ixrilor.adulticons.interfaces;

import android.content.Intent;

public interface CheckoutWrapper {
	void start();

	void stop();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void loadInventory();
}

/*
 * Holds one Otto Bus for the whole process; nothing else can construct one.
 */
package com.ixrilor.adulticons.bus;

import com.squareup.otto.Bus;

public final class BusProvider {
	private static final Bus BUS = new Bus();

	private BusProvider() {
	}

	public static Bus getInstance() {
		return BUS;
	}
}

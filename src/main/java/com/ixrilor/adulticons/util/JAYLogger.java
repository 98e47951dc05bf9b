/*
 * Builds prefixed log tags cut to 23 characters, and writes messages at a given priority.
 */
package com.ixrilor.adulticons.util;

import android.util.Log;

public class JAYLogger {
	private static final String LOG_PREFIX = "JAY_";
	private static final int MAX_LOG_TAG_LENGTH = 23;

	public static String makeLogTag(Class cls) {
		String tag = LOG_PREFIX + cls.getSimpleName();
		// For example, "JAY_" plus a class name of 20 letters makes 24 characters, which is cut to
		// the first 23.
		return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
	}

	/**
	 * priority is an android.util.Log level, such as Log.DEBUG.
	 */
	public static void LogDebug(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}
}

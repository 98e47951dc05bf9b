package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics' crash reporting, which is not served here: what the app reports goes
 * to the device log instead.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}

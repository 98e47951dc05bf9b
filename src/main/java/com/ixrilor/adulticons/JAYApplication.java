/*
 * Extends the billing application: it records the application context and start time, runs the
 * parent's sku and billing setup, then creates the Manager singleton and initialises the shared
 * ImageLoader.
 */
package com.ixrilor.adulticons;

import android.content.Context;

import com.ixrilor.adulticons.managers.Manager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class JAYApplication extends CheckoutApplication {
    public static Context applicationContext;
    public static long timeFrom;

    @Override
    public void onCreate() {
        applicationContext = getApplicationContext();
        timeFrom = System.currentTimeMillis();
        super.onCreate();
        // Runs after super.onCreate, so Manager.getInstance is null until then.
        Manager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

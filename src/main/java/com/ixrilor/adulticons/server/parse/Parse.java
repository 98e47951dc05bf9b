/*
 * Holds the configuration that ParseContainer exposes. Callers supply a DefaultConfiguration
 * subclass that implements both getters, and both getters are declared non-null.
 */
package com.ixrilor.adulticons.server.parse;

import android.support.annotation.NonNull;

public class Parse {

    /**
     * Package-private, so ParseContainer in the same package reads it directly.
     */
    DefaultConfiguration config;

    public Parse(DefaultConfiguration config) {
        this.config = config;
    }


    public interface Configuration {
        @NonNull
        String getAppId();

        @NonNull
        String getRestKey();
    }

    public static abstract class DefaultConfiguration implements Configuration {
        @Override
        @NonNull public abstract String getAppId();

        @Override
        @NonNull public abstract String getRestKey();
    }
}

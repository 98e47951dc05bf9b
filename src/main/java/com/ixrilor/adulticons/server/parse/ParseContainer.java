/*
 * Wraps a Parse instance and returns its configuration. forApplication is a static factory that
 * does the same as the constructor.
 */
package com.ixrilor.adulticons.server.parse;

import android.support.annotation.NonNull;

public class ParseContainer {
    private final Parse parse;

    public Parse.Configuration getConfig()
    {
        // Reads the package-private config field of Parse.
        return this.parse.config;
    }

    public ParseContainer(Parse parse) {
        this.parse = parse;
    }

    @NonNull public static ParseContainer forApplication(@NonNull final Parse parse) {
        return new ParseContainer(parse);
    }
}

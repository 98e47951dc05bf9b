/*
 * Supplies category data from a bundled JSON constant instead of a network call: each call parses
 * FakeVals.FAKE_VALUES with a default Gson instance into a new FakeParseResponse.
 */
package com.ixrilor.adulticons.server.endpoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixrilor.adulticons.constants.FakeVals;
import com.ixrilor.adulticons.server.model.FakeParseResponse;

public class CategoryEndpoint {
    public FakeParseResponse fakeCategories()
    {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();

        // Gson throws if the constant is not valid JSON for FakeParseResponse.
        return gson.fromJson(FakeVals.FAKE_VALUES, FakeParseResponse.class);
    }

    //no op class
    class Stub
    {
        String dummy = "dummy";
    }
}

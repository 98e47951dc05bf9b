/*
 * The top-level shape of the categories JSON, which is its "result" array.
 */
package com.ixrilor.adulticons.server.model;

import java.util.List;

public class FakeParseResponse {
    public List<Category> result;
}

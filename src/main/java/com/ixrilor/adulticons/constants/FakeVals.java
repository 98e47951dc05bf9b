package com.ixrilor.adulticons.constants;

public class FakeVals {
    /**
     * The categories, as the server's JSON. "free" is shared without a purchase; every other
     * category is locked until its sku, or an unlock-all sku, is bought.
     */
    public static final String FAKE_VALUES = "{\"result\":["
            + "{\"name\":\"party\",\"importance\":2,\"numberOfItems\":4},"
            + "{\"name\":\"free\",\"importance\":0,\"numberOfItems\":4},"
            + "{\"name\":\"adult_fun\",\"importance\":1,\"numberOfItems\":4}"
            + "]}";
}

package com.ixrilor.adulticons.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the purchase action added under a key when that key is initiated.
 */
public class PurchaseInitiatior {
    private final Map<String, Runnable> actions = new HashMap<String, Runnable>();

    public void add(String key, Runnable action) {
        actions.put(key, action);
    }

    public void onPurchaseInitiated(String key) {
        Runnable action = actions.get(key);
        if (action != null) {
            action.run();
        }
    }
}

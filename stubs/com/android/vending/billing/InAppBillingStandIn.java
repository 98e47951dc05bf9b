/*
 * Answers billing calls from an in-memory catalog and purchase map that tests fill through addSku
 * and addPurchase; consumePurchase matches tokens built as token. plus the sku.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing service, a host service that is not had here. It
 * serves the catalog its caller gives, owns nothing and buys nothing: a buy request answers that
 * the user cancelled. Only a test's own addPurchase makes it report a purchase, and that purchase
 * carries no signature, as nothing here can sign one.
 */
public class InAppBillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final String IN_APP = "inapp";

    private final Map<String, String> catalog = new LinkedHashMap<String, String>();
    private final Map<String, String> purchases = new LinkedHashMap<String, String>();

    public InAppBillingStandIn addSku(String id, String title, String price, String description) {
        catalog.put(id, json("productId", id, "type", IN_APP, "price", price, "title", title, "description", description));
        return this;
    }

    public synchronized void addPurchase(String packageName, String sku) {
        purchases.put(sku, json("productId", sku, "packageName", packageName, "purchaseTime", "0",
                "purchaseState", "0", "purchaseToken", "token." + sku));
    }

    private static String json(String... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        return IN_APP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalog.containsKey(id)) {
                details.add(catalog.get(id));
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Google Play answers with result 0 and a BUY_INTENT pending intent; this stub ignores
        // every argument and returns no intent.
        return response(RESULT_USER_CANCELED);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> signatures = new ArrayList<String>();
        for (int i = 0; i < purchases.size(); i++) {
            signatures.add("");
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(purchases.keySet()));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchases.values()));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String sku : purchases.keySet()) {
            if (purchaseToken.equals("token." + sku)) {
                purchases.remove(sku);
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}

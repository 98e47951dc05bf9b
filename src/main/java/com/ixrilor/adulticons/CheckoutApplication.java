package com.ixrilor.adulticons;

import android.app.Application;
import android.support.annotation.NonNull;

import com.ixrilor.adulticons.server.endpoints.CategoryEndpoint;
import com.ixrilor.adulticons.server.model.Category;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Products;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the billing: the in-app skus are "all", "alldisc" and one for each paid category.
 */
public class CheckoutApplication extends Application {
    private static final String SKU_PREFIX = "com.sampleco.uae.emoticons.";
    private static CheckoutApplication instance;

    private final Map<String, String> catForRepresentation = new HashMap<String, String>();
    private Products products;
    private Billing billing;

    public static CheckoutApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        List<String> skuIds = new ArrayList<String>();
        skuIds.add(SKU_PREFIX + "all");
        skuIds.add(SKU_PREFIX + "alldisc");
        for (Category category : new CategoryEndpoint().fakeCategories().result) {
            if (!"free".equals(category.name)) {
                catForRepresentation.put(category.name, SKU_PREFIX + category.name);
                skuIds.add(SKU_PREFIX + category.name);
            }
        }
        products = Products.create().add(ProductTypes.IN_APP, skuIds);
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            /**
             * The app's Play licence key is not part of these sources. This placeholder is no
             * key, so the library's signature check refuses every purchase.
             */
            @NonNull
            @Override
            public String getPublicKey() {
                return "none";
            }
        });
    }

    public Billing getBilling() {
        return billing;
    }

    public Products getProducts() {
        return products;
    }

    /**
     * Category name to the id of the sku that unlocks it.
     */
    public Map<String, String> getCatForRepresentation() {
        return catForRepresentation;
    }
}

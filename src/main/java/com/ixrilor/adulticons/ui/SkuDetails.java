package com.ixrilor.adulticons.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.solovyev.android.checkout.Sku;

/**
 * A sku of the inventory with the token of its purchase, null while it is not bought.
 */
public class SkuDetails extends SkuUi {
    @Nullable
    public final String token;

    private SkuDetails(@NonNull Sku sku, @Nullable String token) {
        super(sku);
        this.token = token;
    }

    @NonNull
    public static SkuDetails create(@NonNull Sku sku, @Nullable String token) {
        return new SkuDetails(sku, token);
    }

    public boolean isPurchased() {
        return token != null;
    }
}

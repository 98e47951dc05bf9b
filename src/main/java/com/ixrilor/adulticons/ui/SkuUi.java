/*
 * Wraps one library Sku and is built through subclasses such as SkuDetails.
 */
package com.ixrilor.adulticons.ui;

import android.support.annotation.NonNull;

import org.solovyev.android.checkout.Sku;

public class SkuUi {
    @NonNull
    public final Sku sku;

    SkuUi(@NonNull Sku sku) {
        this.sku = sku;
    }
}

/*
 * Thin CheckoutWrapper around an ActivityCheckout. start, stop and activity results pass straight
 * through. loadInventory keeps the inventory the checkout returns, so getInventory stays null
 * until loadInventory has been called.
 */
package com.ixrilor.adulticons.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixrilor.adulticons.interfaces.CheckoutWrapper;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Inventory;

public class JAYCheckout implements CheckoutWrapper {
    @Nullable
    private Inventory inventory;

    @NonNull
    private final ActivityCheckout checkout;

    @NonNull
    public ActivityCheckout getCheckout() {
        return checkout;
    }

    @Nullable
    public Inventory getInventory() {
        return inventory;
    }

    public JAYCheckout(@NonNull ActivityCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void start() {
        checkout.start();
    }

    @Override
    public void stop() {
        checkout.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadInventory() {
        // Each call replaces the inventory stored by the previous call.
        inventory = checkout.loadInventory();
    }
}

/*
 * Screens whose isCheckoutActivity returns true build a JAYCheckout in onCreate and start it,
 * forward activity results to it, and stop it in onDestroy. For every other screen the wrapper
 * stays null and each hook skips it.
 */
package com.ixrilor.adulticons.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrilor.adulticons.CheckoutApplication;

import org.solovyev.android.checkout.Checkout;

/**
 * Base of every screen. A checkout activity owns one ActivityCheckout over the application's
 * billing, which its checkout fragments share.
 */
public abstract class JAYBaseActivity extends AppCompatActivity {
    private JAYCheckout checkoutWrapper;

    /**
     * Read only once, in onCreate; returning a different value later has no effect.
     */
    protected abstract boolean isCheckoutActivity();

    public JAYCheckout getCheckoutWrapper() {
        return checkoutWrapper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isCheckoutActivity()) {
            CheckoutApplication application = CheckoutApplication.get();
            // Checkout.forActivity ties the checkout to this activity, and getProducts lists the
            // in-app skus it may sell.
            checkoutWrapper = new JAYCheckout(Checkout.forActivity(this, application.getBilling(), application.getProducts()));
            checkoutWrapper.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wrapper is null on screens that are not checkout screens.
        if (checkoutWrapper != null) {
            checkoutWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkoutWrapper != null) {
            checkoutWrapper.stop();
        }
    }
}

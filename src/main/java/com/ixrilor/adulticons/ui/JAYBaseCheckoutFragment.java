/*
 * Base fragment that wires subclasses into the host activity's checkout when they report
 * themselves as checkout fragments. On attach it wraps the checkout of the hosting JAYBaseActivity
 * in a new JAYCheckout. On create it loads inventory and opens a purchase flow with the subclass
 * listener, and on destroy it closes that flow. The activity and checkout references exist only
 * between attach and detach, so onCreate depends on onAttach having run first.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public abstract class JAYBaseCheckoutFragment extends Fragment {
    private Activity activity;
    private JAYCheckout check;

    public JAYCheckout getCheck() {

        return check;
    }

    public Activity getCheckoutActivity() {
        return activity;
    }

    protected abstract RequestListener<Purchase> getPurchaseListener();

    protected abstract boolean isCheckoutFragment();

    @Override
    @NonNull
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (isCheckoutFragment()) {
            // The host must be a JAYBaseActivity, or this cast throws at attach time.
            check = new JAYCheckout(((JAYBaseActivity) activity).getCheckoutWrapper().getCheckout());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        check = null;
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isCheckoutFragment()) {
            // Inventory is requested before the purchase flow is created, both on the same
            // checkout.
            check.loadInventory();
            check.getCheckout().createPurchaseFlow(getPurchaseListener());
        }
    }

    @Override
    public void onDestroy() {
        // The framework calls onDestroy before onDetach, so the checkout cleared in onDetach is
        // still set here.
        if (isCheckoutFragment()) {
            getCheck().getCheckout().destroyPurchaseFlow();
        }
        super.onDestroy();
    }
}

/*
 * InventoryLoadedListener fills the adapter each time the inventory loads, adding one SkuDetails
 * per in-app sku with the token of its purchased state. The host activity must implement both
 * OnPurchaseInitiated and OnPurchaseSuccessful, because taps and successes are cast to those
 * types. A successful purchase reloads the inventory so that the row shows bought, then tells the
 * host.
 */
package com.ixrilor.adulticons.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

/**
 * The store: every in-app sku with its title, price and whether it is bought. A tap goes to the
 * host's OnPurchaseInitiated with the sku id, which comes back here to start the purchase.
 */
public class SkusFragment extends JAYBaseCheckoutFragment implements OnPurchaseInitiated {
    private ArrayAdapter<SkuDetails> adapter;

    public interface OnPurchaseSuccessful {
        void onPurchaseSuccessful(SkuUi sku);
    }

    @Override
    protected boolean isCheckoutFragment() {
        return true;
    }

    @Override
    protected RequestListener<Purchase> getPurchaseListener() {
        return new PurchaseListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The row layout simple_list_item_2 gives text1 for the title and text2 for the price.
        adapter = new ArrayAdapter<SkuDetails>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // For example, a bought sku priced $0.99 shows "$0.99, bought" under its title.
                SkuDetails item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item.sku.title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(item.isPurchased() ? item.sku.price + ", bought" : item.sku.price);
                return view;
            }
        };
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnPurchaseInitiated) getCheckoutActivity()).onPurchaseInitiated(adapter.getItem(position).sku.id);
            }
        });
        // The listener fills the adapter once the inventory has loaded; until then the list is
        // empty.
        getCheck().getInventory().whenLoaded(new InventoryLoadedListener());
        return list;
    }

    @Override
    public void onPurchaseInitiated(String skuId) {
        // Looks the sku up among the adapter's rows, so an id that has not loaded yet, or a sku
        // already bought, starts nothing.
        final SkuDetails item = find(skuId);
        if (item != null && !item.isPurchased()) {
            // whenReady holds back the purchase until billing is connected.
            getCheck().getCheckout().whenReady(new Checkout.ListenerAdapter() {
                @Override
                public void onReady(@NonNull BillingRequests requests) {
                    // No developer payload is sent, and the result goes to the checkout's own
                    // purchase flow.
                    requests.purchase(item.sku, null, getCheck().getCheckout().getPurchaseFlow());
                }
            });
        }
    }

    /**
     * A linear scan of the adapter's rows that returns null when no row has this id.
     */
    private SkuDetails find(String skuId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).sku.id.equals(skuId)) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    private class InventoryLoadedListener implements Inventory.Listener {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            // Clearing first makes a reload replace the rows instead of adding duplicates.
            adapter.clear();
            for (Sku sku : product.getSkus()) {
                // Null unless the sku has a purchase in the PURCHASED state, which gives the row
                // its token and its bought label.
                final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
                adapter.add(SkuDetails.create(sku, purchase != null ? purchase.token : null));
            }
        }
    }

    private class PurchaseListener implements RequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull Purchase purchase) {
            // Found before the reload starts, because the listener clears and refills the adapter.
            SkuDetails item = find(purchase.sku);
            getCheck().getInventory().load().whenLoaded(new InventoryLoadedListener());
            // The host is not called when the bought sku is not in the list.
            if (item != null) {
                ((OnPurchaseSuccessful) getCheckoutActivity()).onPurchaseSuccessful(item);
            }
        }

        /**
         * Errors are ignored, and the list and host are left as they were.
         */
        @Override
        public void onError(int response, @NonNull Exception e) {
        }
    }
}

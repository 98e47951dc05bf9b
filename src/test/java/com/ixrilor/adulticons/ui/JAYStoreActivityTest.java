/*
 * Launches JAYStoreActivity, waits until its list holds 4 skus, and finds the row for AppHost.SKU
 * plus all. It checks that row's title and price, that tapping it sends a buy request through the
 * host without closing the store, and that a successful purchase finishes the store with
 * RESULT_OK.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilor.adulticons.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JAYStoreActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.destroyAll();
    }

    @Test
    public void theStoreListsTheSkusBuysATappedOneAndClosesWithOkOnceAllIsBought() throws Exception {
        JAYStoreActivity store = host.launch(JAYStoreActivity.class, new Intent());
        host.waitFor(() -> store.fragment.getView() != null && ((ListView) store.fragment.getView()).getCount() == 4);
        ListView list = (ListView) store.fragment.getView();
        // The row is found by sku id because list order isn't asserted; all stays -1 if no id
        // matches.
        int all = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((SkuDetails) list.getItemAtPosition(i)).sku.id.equals(AppHost.SKU + "all")) {
                all = i;
            }
        }
        // The row is bound straight from the adapter to read its two text views.
        View row = list.getAdapter().getView(all, null, list);
        assertEquals("Unlock all", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("$4.99", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        list.performItemClick(row, all, 0);
        host.waitFor(() -> host.buyRequests.contains("all"));
        // A buy request alone must not close the store.
        assertFalse(store.isFinishing());

        // Called directly to stand for a completed purchase of the all sku.
        store.onPurchaseSuccessful((SkuDetails) list.getItemAtPosition(all));
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
    }
}

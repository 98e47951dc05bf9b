/*
 * Checks what a tap on a sticker of the locked category adult_fun does. The category dialog must
 * show both prices and send a buy request for all or for the category. Once an alldisc sku sits in
 * Manager's skus, unlock this must go through a progress dialog to a discount offer. A purchase
 * with no signature must leave the category locked. Dialogs are found by their fragments' tags,
 * and a missing fragment counts as a closed dialog.
 */
package com.ixrilor.adulticons.ui;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.ixrilor.adulticons.AppHost;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.managers.Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockedCategoryTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.destroyAll();
    }

    /**
     * Opens adult_fun and, once its inventory has loaded, taps a sticker.
     */
    private JAYStickerListFragment tapALockedSticker() throws Exception {
        JAYStickerListFragment fragment = JAYStickerListActivityTest.open(host, "adult_fun");
        // The tap waits until both skus are loaded, so the dialog is judged with the prices in
        // place.
        host.waitFor(() -> fragment.getAllSku() != null && fragment.getCatSku() != null);
        fragment.getGridView().performItemClick(null, 0, 0);
        host.waitFor(() -> dialog(fragment, JAYCategoryDialogFragment.TAG) != null);
        return fragment;
    }

    /**
     * Gives null when no fragment has the tag, which lets waits check that a dialog has gone.
     */
    private static Dialog dialog(JAYStickerListFragment fragment, String tag) {
        DialogFragment dialogFragment = (DialogFragment) fragment.getFragmentManager().findFragmentByTag(tag);
        return dialogFragment == null ? null : dialogFragment.getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aLockedTapOffersBothPricesAndUnlockAllAsksTheStore() throws Exception {
        JAYStickerListFragment fragment = tapALockedSticker();
        Dialog dialog = dialog(fragment, JAYCategoryDialogFragment.TAG);
        assertEquals("Adult_fun is Locked", text(dialog, R.id.dialog_title));
        assertEquals("Unlock this category for $0.99", text(dialog, R.id.dialog_unlock_this));
        assertEquals("Unlock all categories for $4.99", text(dialog, R.id.dialog_unlock_all));
        // Showing the dialog starts no activity.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());

        dialog.findViewById(R.id.dialog_unlock_all).performClick();
        // Unlock all must request the all sku and dismiss the dialog.
        host.waitFor(() -> host.buyRequests.contains("all") && dialog(fragment, JAYCategoryDialogFragment.TAG) == null);
    }

    @Test
    public void unlockThisBuysTheCategoryOrWithADiscountOffersItFirst() throws Exception {
        JAYStickerListFragment fragment = tapALockedSticker();
        dialog(fragment, JAYCategoryDialogFragment.TAG).findViewById(R.id.dialog_unlock_this).performClick();
        host.waitFor(() -> host.buyRequests.contains("adult_fun") && dialog(fragment, JAYCategoryDialogFragment.TAG) == null);

        // the splash puts the loaded skus here
        Manager.getInstance().getSkus().put(AppHost.SKU + "alldisc", fragment.getDiscSku());
        fragment.getGridView().performItemClick(null, 0, 0);
        host.waitFor(() -> dialog(fragment, JAYCategoryDialogFragment.TAG) != null);
        dialog(fragment, JAYCategoryDialogFragment.TAG).findViewById(R.id.dialog_unlock_this).performClick();
        // With a discount known, unlock this first shows a progress dialog and removes the
        // category dialog.
        host.waitFor(() -> dialog(fragment, JAYProgressDialogFragment.TAG) != null);
        assertNull(fragment.getFragmentManager().findFragmentByTag(JAYCategoryDialogFragment.TAG));

        // The progress dialog then gives way to the discount dialog.
        host.waitFor(() -> dialog(fragment, JAYSpecialDiscountDialogFragment.TAG) != null);
        assertNull(fragment.getFragmentManager().findFragmentByTag(JAYProgressDialogFragment.TAG));
        Dialog discount = dialog(fragment, JAYSpecialDiscountDialogFragment.TAG);
        assertEquals("Unlock all categories for only $2.99", text(discount, R.id.dialog_unlock_discount));
        assertEquals("Unlock adult_fun only for $0.99", text(discount, R.id.dialog_unlock_this));
        // adult_fun was already requested above, so the list is cleared before the later waits
        // check each button's request.
        host.buyRequests.clear();
        discount.findViewById(R.id.dialog_unlock_discount).performClick();
        host.waitFor(() -> host.buyRequests.contains("alldisc"));
        discount.findViewById(R.id.dialog_unlock_this).performClick();
        host.waitFor(() -> host.buyRequests.contains("adult_fun"));
    }

    @Test
    public void aPurchaseWithoutAValidSignatureLeavesTheCategoryLocked() throws Exception {
        // Registers a purchase of adult_fun before opening; the billing stub reports it with no
        // signature, so the category must stay unpurchased.
        host.billing.addPurchase(host.app.getPackageName(), AppHost.SKU + "adult_fun");
        JAYStickerListFragment fragment = tapALockedSticker();
        assertFalse(fragment.getCatSku().isPurchased());
    }
}

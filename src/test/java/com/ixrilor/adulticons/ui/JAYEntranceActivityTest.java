/*
 * Runs the splash JAYEntranceActivity and follows it to the category list. A first launch must run
 * only ServerCheckService, store the current version, load 4 skus and list the categories by
 * importance. A later launch on the same data must run DirectoryCleanerService instead. A failed
 * load must bring a dialog whose neutral button starts the query again and whose cancel ends the
 * splash.
 */
package com.ixrilor.adulticons.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ixrilor.adulticons.AppHost;
import com.ixrilor.adulticons.managers.Manager;
import com.ixrilor.adulticons.services.ServerCheckService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JAYEntranceActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.destroyAll();
    }

    /**
     * Waits for the splash to finish and then takes the activity it started; getBooleanExtra's
     * default of true makes a missing extra fail the check.
     */
    private JAYCategoryListActivity launchToList() throws Exception {
        final JAYEntranceActivity splash = host.launch(JAYEntranceActivity.class, new Intent());
        host.waitFor(splash::isFinishing);
        JAYCategoryListActivity list = (JAYCategoryListActivity) host.follow();
        assertFalse(list.getIntent().getBooleanExtra("all_is_purchased", true));
        return list;
    }

    @Test
    public void firstLaunchLoadsTheDataAndOpensTheListInImportanceOrder() throws Exception {
        JAYCategoryListActivity list = launchToList();
        assertEquals(Collections.singletonList("ServerCheckService"), host.servicesRun);
        assertEquals(21400083, Manager.getInstance().getInt(JAYEntranceActivity.CURRENT_VERSION, 0));
        assertEquals(4, Manager.getInstance().getSkus().size());
        // free, adult_fun, party is the expected importance order.
        assertEquals(Arrays.asList("free", "adult_fun", "party"), JAYCategoryListActivityTest.shownCategories(host, list));
    }

    @Test
    public void laterLaunchStartsTheCleanerAndSkipsTheQuery() throws Exception {
        launchToList();
        // Only the first run's activities and recorded services are dropped; whatever that run
        // stored stays, which makes the next launch a later one.
        host.destroyAll();
        host.servicesRun.clear();
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        launchToList();
        assertEquals(Collections.singletonList("DirectoryCleanerService"), host.servicesRun);
    }

    @Test
    public void aFailedLoadOffersToTryAgainAndElseEndsTheSplash() throws Exception {
        JAYEntranceActivity splash = host.launch(JAYEntranceActivity.class, new Intent());
        // the empty provider makes the splash start the query; it is not run here
        while (shadowOf(host.app).peekNextStartedService() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(host.app).clearStartedServices();

        // A load_complete broadcast with type 2 is what brings up the failure dialog here.
        host.app.sendBroadcast(new Intent("load_complete").putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oh no!", shadowOf(dialog).getTitle());
        // The neutral button must start ServerCheckService again and keep the splash open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ServerCheckService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        assertFalse(splash.isFinishing());

        host.app.sendBroadcast(new Intent("load_complete").putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the second dialog instead must finish the splash.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}

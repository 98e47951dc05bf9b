/*
 * Drives JAYCategoryListActivity through an AppHost. Each test seeds the data, launches the list
 * with an all_is_purchased extra and waits until every category's cover sits in the image loader's
 * memory cache before it acts. The tests cover the permission path of a grid tap, the share and
 * contact items of the toolbar menu, and the store item's visibility before and after a store
 * result. Cleanup after each test is left to host.destroyAll.
 */
package com.ixrilor.adulticons.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.ixrilor.adulticons.AppHost;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.server.sync.JAYDataHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JAYCategoryListActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.destroyAll();
    }

    /**
     * The categories of the list's grid, once each shows its cover from assets.
     */
    static List<String> shownCategories(AppHost host, JAYCategoryListActivity list) throws Exception {
        JAYCategoryListFragment fragment = (JAYCategoryListFragment) list.getSupportFragmentManager().findFragmentById(R.id.category_list_frag);
        List<String> names = new ArrayList<String>();
        // The list is cleared on each call because waitFor may run this check more than once, and
        // a partial pass must not leave duplicates.
        host.waitFor(() -> {
            names.clear();
            // With no adapter yet the grid isn't ready; returning false avoids reading a null
            // cursor.
            if (fragment.getAdapter() == null) {
                return false;
            }
            Cursor cursor = fragment.getAdapter().getCursor();
            // moveToPosition(-1) rewinds, so each pass reads from the first row; column 1 is read
            // as the category name.
            for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
                names.add(cursor.getString(1));
            }
            return names.stream().allMatch(name -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                    "assets://" + name + "_cover.png", ImageLoader.getInstance().getMemoryCache()).isEmpty());
        });
        return names;
    }

    /**
     * Seeding comes before the launch so the grid has rows, and the wait on covers lets callers
     * act on a settled grid.
     */
    private JAYCategoryListActivity launch(boolean allIsPurchased) throws Exception {
        new JAYDataHandler(host.app).getCategories();
        JAYCategoryListActivity list = host.launch(JAYCategoryListActivity.class,
                new Intent().putExtra("all_is_purchased", allIsPurchased));
        shownCategories(host, list);
        return list;
    }

    /**
     * The menu is read from the toolbar that holds the appcompat action_bar id, which is where the
     * activity's items live.
     */
    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    @Test
    public void aTapWithStoragePermissionsOpensThatCategory() throws Exception {
        // Both permissions are granted before launch, so the tap should open the category without
        // asking.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JAYCategoryListActivity list = launch(false);
        JAYCategoryListFragment fragment = (JAYCategoryListFragment) list.getSupportFragmentManager().findFragmentById(R.id.category_list_frag);
        // With the order free, adult_fun, party, position 1 is adult_fun, the name checked below.
        fragment.getGridView().performItemClick(null, 1, 0);

        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(JAYStickerListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("adult_fun", started.intent.getStringExtra("name"));
        // Opening a category must also create the JAYIcons/.temp folder on external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "JAYIcons/.temp").isDirectory());
    }

    @Test
    public void aTapWithoutStoragePermissionsAsksAndADenialShowsTheDeniedToast() throws Exception {
        // No permission is granted here, so the same tap has to ask for both.
        JAYCategoryListActivity list = launch(false);
        JAYCategoryListFragment fragment = (JAYCategoryListFragment) list.getSupportFragmentManager().findFragmentById(R.id.category_list_frag);
        fragment.getGridView().performItemClick(null, 1, 0);

        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Denying both must bring the denied toast and open nothing.
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(list.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast());
        // the only activity started is the system's permission request
        assertNull(shadowOf(list).getNextStartedActivity().getComponent());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theMenuSharesAndSendsFeedback() throws Exception {
        JAYCategoryListActivity list = launch(false);
        list.onOptionsItemSelected(menu(list).findItem(R.id.menu_action_share));
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is share_string formatted with that package name.
        assertEquals(list.getString(R.string.share_string, "com.ixrilor.uae.emoticons"), share.getStringExtra(Intent.EXTRA_TEXT));

        list.onOptionsItemSelected(menu(list).findItem(R.id.menu_action_contact));
        Intent email = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {list.getString(R.string.contact_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // no mail app to take it
        shadowOf(host.app).checkActivities(true);
        list.onOptionsItemSelected(menu(list).findItem(R.id.menu_action_contact));
        assertEquals(list.getString(R.string.there_are_no_email_applications_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreItemHidesWhenAllIsPurchasedOrAScreenReturnsOk() throws Exception {
        // Launched with all_is_purchased true, the store item is hidden from the start.
        assertFalse(menu(launch(true)).findItem(R.id.menu_action_store).isVisible());

        JAYCategoryListActivity list = launch(false);
        assertTrue(menu(list).findItem(R.id.menu_action_store).isVisible());
        list.onOptionsItemSelected(menu(list).findItem(R.id.menu_action_store));
        ShadowActivity.IntentForResult store = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(JAYStoreActivity.class.getName(), store.intent.getComponent().getClassName());
        // RESULT_OK comes back for the store's own intent; idling the main looper runs the posted
        // work before visibility is checked again.
        shadowOf(list).receiveResult(store.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu(list).findItem(R.id.menu_action_store).isVisible());
    }
}

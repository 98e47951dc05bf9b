/*
 * Opens JAYStickerListActivity for one category and checks its grid, the sharing of a tapped free
 * sticker, and DirectoryCleanerService. The open helper, which LockedCategoryTest uses too, seeds
 * the data and returns the sticker fragment. Image loads are awaited through the image loader's
 * memory and disk caches, not fixed delays.
 */
package com.ixrilor.adulticons.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixrilor.adulticons.AppHost;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.managers.Manager;
import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.sync.JAYDataHandler;
import com.ixrilor.adulticons.services.DirectoryCleanerService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.stream.IntStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JAYStickerListActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.destroyAll();
    }

    /**
     * Seeds before launching, since the activity takes its category from the name extra, and
     * returns the fragment found by its layout id.
     */
    static JAYStickerListFragment open(AppHost host, String category) {
        new JAYDataHandler(host.app).getCategories();
        JAYStickerListActivity activity = host.launch(JAYStickerListActivity.class, new Intent().putExtra("name", category));
        return (JAYStickerListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.sticker_list_frag);
    }

    @Test
    public void theGridShowsTheStickersOfItsCategory() throws Exception {
        JAYStickerListFragment fragment = open(host, "adult_fun");
        // The title is the category name in display form: adult_fun shows as Adult fun.
        assertEquals("Adult fun", ((JAYStickerListActivity) fragment.getActivity()).getSupportActionBar().getTitle().toString());
        assertEquals(3, fragment.getGridView().getNumColumns());
        host.waitFor(() -> IntStream.range(0, 4).allMatch(i -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                String.format("assets://adult_fun_%03d.jpg", i), ImageLoader.getInstance().getMemoryCache()).isEmpty()));
        assertEquals(4, fragment.getAdapter().getCount());

        ContentValues sticker = new ContentValues();
        sticker.put(JAYContract.Stickers.CATEGORY_NAME, "adult_fun");
        sticker.put(JAYContract.Stickers.STICKER_URL, "http://fap.com/test/adult_fun_004.jpg");
        // Inserted through the resolver while the grid is open; the wait for 5 shows the grid
        // picks up the new row without being reopened.
        host.app.getContentResolver().insert(JAYContract.Stickers.CONTENT_URI, sticker);
        host.waitFor(() -> fragment.getAdapter().getCount() == 5);
    }

    @Test
    public void aTapOnAFreeStickerSharesACopyOfItsCachedImage() throws Exception {
        // The folders must exist before the share writes its copy.
        Manager.createDirectories();
        JAYStickerListFragment fragment = open(host, "free");
        // The tap waits until free_001's file is in the disk cache, since that file is what gets
        // shared.
        host.waitFor(() -> DiskCacheUtils.findInCache("assets://free_001.jpg", ImageLoader.getInstance().getDiskCache()) != null);
        // Position 1 is taken to be the sticker whose image is free_001.jpg, as the byte
        // comparison below assumes.
        fragment.getGridView().performItemClick(null, 1, 0);

        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must come through the app's FileProvider authority rather than a plain file
        // path.
        assertEquals("com.ixrilor.adulticons.fileprovider", uri.getAuthority());
        File cached = DiskCacheUtils.findInCache("assets://free_001.jpg", ImageLoader.getInstance().getDiskCache());
        // Reading the shared URI back through the resolver and comparing byte for byte shows the
        // copy matches the cached file.
        try (InputStream shared = host.app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(cached.toPath()), shared.readAllBytes());
        }
    }

    @Test
    public void theCleanerEmptiesTheTempFolderOnItsActionOnly() throws Exception {
        Manager.createDirectories();
        File copy = new File(Environment.getExternalStorageDirectory(), "JAYIcons/.temp/1.jpg");
        assertTrue(copy.createNewFile());

        // An intent with any other action must leave the file in place.
        Robolectric.buildIntentService(DirectoryCleanerService.class, new Intent("other")).create().handleIntent();
        assertTrue(copy.exists());

        // Robolectric only records a started service, so the test builds the service from that
        // recorded intent and runs handleIntent itself.
        DirectoryCleanerService.startActionClean(host.app);
        Robolectric.buildIntentService(DirectoryCleanerService.class, shadowOf(host.app).getNextStartedService()).create().handleIntent();
        assertFalse(copy.exists());
    }
}

/*
 * Checks the content provider under the contract's authority, with its tables seeded by
 * JAYDataHandler.getCategories before each test. The tests cover the MIME type for each URI form,
 * update and delete addressed by a name in the URI together with a caller's selection, and a batch
 * with one failing insert that must leave no row behind. The count helper turns each query into a
 * row count and closes the cursor.
 */
package com.ixrilor.adulticons.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixrilor.adulticons.server.sync.JAYDataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JAYProviderTest {
    private JAYProvider provider;

    @Before
    public void setUp() {
        // Creates the provider under the contract's authority and runs its onCreate, so URIs built
        // from JAYContract reach it.
        provider = Robolectric.setupContentProvider(JAYProvider.class, JAYContract.CONTENT_AUTHORITY);
        // Seeds the tables; the counts asserted below (3 categories, and 12 stickers of which 4
        // are named free) rest on what this call leaves.
        new JAYDataHandler(RuntimeEnvironment.getApplication()).getCategories();
    }

    /**
     * Counts rows matching the selection and closes the cursor in finally, even if getCount
     * throws; a null selection counts the whole table.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = provider.query(uri, null, selection, args, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void getTypeNamesEachUriAndRefusesAnUnknownOne() {
        assertEquals(JAYContract.Categories.CONTENT_TYPE, provider.getType(JAYContract.Categories.CONTENT_URI));
        assertEquals(JAYContract.Categories.CONTENT_ITEM_TYPE, provider.getType(JAYContract.Categories.buildCategoryUri("party")));
        assertEquals(JAYContract.Stickers.CONTENT_TYPE, provider.getType(JAYContract.Stickers.CONTENT_URI));
        assertEquals(JAYContract.Stickers.CONTENT_ITEM_TYPE, provider.getType(JAYContract.Stickers.buildStickerUri("party")));
        try {
            // A path that no URI form matches must throw UnsupportedOperationException; fail()
            // catches the case where it returns instead.
            provider.getType(JAYContract.BASE_CONTENT_URI.buildUpon().appendPath("unknown").build());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void updateAndDeleteByNameInTheUriTakeTheNameAsAParameter() {
        ContentValues category = new ContentValues();
        // The apostrophe checks that the name travels as a bound argument; spliced into SQL text
        // it would break the statement.
        category.put("name", "it's");
        category.put("url", "");
        category.put("importance", 3);
        category.put("purchased", 0);
        provider.insert(JAYContract.Categories.CONTENT_URI, category);

        ContentValues purchased = new ContentValues();
        purchased.put("purchased", 1);
        assertEquals(1, provider.update(JAYContract.Categories.buildCategoryUri("it's"), purchased, null, null));
        // A count of 1 shows that no seeded category had purchased = 1 and that the update reached
        // the row named it's.
        assertEquals(1, count(JAYContract.Categories.CONTENT_URI, "purchased = 1"));

        // the uri's name and a selection of the caller's apply together
        assertEquals(1, provider.delete(JAYContract.Stickers.buildStickerUri("free"), "url = ?", new String[] {"http://fap.com/test/free_001.jpg"}));
        // The other 3 free stickers go; with the 1 above that is 4, and 4 + 8 left gives the 12
        // the seed held.
        assertEquals(3, provider.delete(JAYContract.Stickers.buildStickerUri("free"), null, null));
        assertEquals(0, count(JAYContract.Stickers.CONTENT_URI, "name = ?", "free"));
        assertEquals(8, count(JAYContract.Stickers.CONTENT_URI, null));
    }

    @Test
    public void applyBatchAppliesAllOrNothing() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // This insert is valid on its own, so the count after the batch shows it was rolled back.
        operations.add(ContentProviderOperation.newInsert(JAYContract.Categories.CONTENT_URI)
                .withValue("name", "new").withValue("url", "").withValue("importance", 5).withValue("purchased", 0).build());
        // no url: the NOT NULL constraint fails this insert
        operations.add(ContentProviderOperation.newInsert(JAYContract.Categories.CONTENT_URI)
                .withValue("name", "broken").withValue("importance", 6).withValue("purchased", 0).build());
        try {
            provider.applyBatch(operations);
            fail();
        } catch (RuntimeException expected) {
        }
        // 3 is the seeded category count, so neither new nor broken was kept.
        assertEquals(3, count(JAYContract.Categories.CONTENT_URI, null));
    }
}

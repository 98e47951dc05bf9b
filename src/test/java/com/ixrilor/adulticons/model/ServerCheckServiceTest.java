/*
 * Runs the server-check service's query action twice in one application, then checks what was
 * stored. It expects the three categories of the fake JSON, which sort into their importance order
 * 0, 1, 2. It also expects twelve stickers, three categories of four each. The second run shows
 * that loading again replaces the rows rather than adding to them.
 */
package com.ixrilor.adulticons.model;

import android.app.Application;
import android.content.Intent;

import com.ixrilor.adulticons.services.ServerCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerCheckServiceTest {

    /**
     * Starting the action only queues an intent; the service is then built and its handler is run
     * directly on this thread.
     */
    private static void runQueryService(Application app) {
        ServerCheckService.startActionQueryServer();
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ServerCheckService.class, intent).create().handleIntent();
    }

    @Test
    public void queryLoadsCategoriesAndStickersAndASecondLoadReplacesThem() {
        Application app = RuntimeEnvironment.getApplication();
        runQueryService(app);
        // A second run: the counts below would double if a load added rows instead of replacing
        // them.
        runQueryService(app);

        JAYCategoryHelper categories = new JAYCategoryHelper(app);
        List<JAYCategoryItem> all = categories.getCategories();
        assertEquals(3, all.size());
        JAYCategoryItem party = categories.getCategoryByName("party");
        assertEquals("party", party.name);
        assertEquals("", party.url);
        assertFalse(party.isPurchased);
        assertTrue(all.contains(party));
        // Checks that equals tells different categories apart, while contains above found party
        // through equals.
        assertNotEquals(party, categories.getCategoryByName("free"));
        Collections.sort(all);
        assertEquals("[free, adult_fun, party]", all.stream().map(c -> c.name).collect(Collectors.toList()).toString());

        JAYStickerHelper stickers = new JAYStickerHelper(app);
        assertEquals(12, stickers.getStickers().size());
        JAYStickerItem free = stickers.getStickerByName("free");
        assertEquals("free", free.name);
        assertEquals("http://fap.com/test/free_000.jpg", free.url);
    }
}

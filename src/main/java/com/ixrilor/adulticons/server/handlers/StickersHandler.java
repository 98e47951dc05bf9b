/*
 * Expands each category into numberOfItems rows for the Stickers table, each with the category
 * name and a generated image URL. As with the categories handler, process only stores the list,
 * and makeContentProviderOperations appends the inserts to the caller's batch.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.Category;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.List;

public class StickersHandler extends JAYBaseHandler{
    public static final String IMAGE_URL = "imageUrl";
    private static final String TAG = JAYLogger.makeLogTag(StickersHandler.class);
    public static final String SITE_URL = "siteUrl";

    private List<Category> mStickers;

    public StickersHandler(Context context) {
        super(context);
    }

    private void outputSticker(Category category, ArrayList<ContentProviderOperation> contentProviderOperations) {

        // Indices run from 0 to numberOfItems-1, so a count of zero or less adds no rows.
        for (int i = 0; i<category.numberOfItems;i++) {

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(JAYContract.Stickers.CONTENT_URI);

            // zero-pad the index to three digits
            String padded_i = String.valueOf(i);
            int len = String.valueOf(i).length();
            // Prepends zeros until the index has three characters: 7 becomes 007 and 42 becomes
            // 042. An index of 1000 or more is left as is.
            for (int z = 0; z<3-len;z++)
            {
                padded_i = "0" + padded_i;
            }

            // The URL is a fixed host, a fixed folder, then name_index.jpg. For example, a
            // category named cats at index 5 ends in /test/cats_005.jpg.
            String url = String.format("%s/%s/%s_%s.jpg","http://fap.com","test",category.name, padded_i);
            builder.withValue("name", category.name);
            builder.withValue("url", url);
            contentProviderOperations.add(builder.build());
        }

    }
    
    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        // Categories are expanded in list order, so their stickers follow the same order in the
        // batch.
        for (Category category : mStickers) {
            outputSticker(category, list);
        }
    }

    @Override
    public void process(List<Category> sticker) {
        mStickers = sticker;
    }
}

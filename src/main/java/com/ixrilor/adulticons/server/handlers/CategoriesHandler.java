/*
 * Turns a list of categories into one insert per category for the Categories table. The caller
 * first passes the list to process, which only stores it. It then calls
 * makeContentProviderOperations, which appends the inserts to the caller's batch list.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.model.Category;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoriesHandler extends JAYBaseHandler{

    public static final String CATEGORY_SUFFIX = "categorySuffix";
    public static final String SITE_URL = "siteUrl";
    public static final String CATEGORY_URL = "categoryUrl";
    private static final String TAG = JAYLogger.makeLogTag(CategoriesHandler.class);

    private List<Category> mCategories;
    private HashMap<String, String> links;


    public CategoriesHandler(Context context)
    {
        super(context);
    }

    /**
     * Name and importance come from the category. The url is written as an empty string and
     * purchased as 0, so each new category row starts unpurchased.
     */
    private void outputCategory(Category category, ArrayList<ContentProviderOperation> contentProviderOperations) {


        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(JAYContract.Categories.CONTENT_URI);
        builder.withValue("name", category.name);
        builder.withValue("importance", category.importance);
        builder.withValue("url", "");
        builder.withValue("purchased", 0);
        contentProviderOperations.add(builder.build());

    }
    
    @Override
    public void makeContentProviderOperations(ArrayList<ContentProviderOperation> list) {
        // Throws NullPointerException if process has not been called first. An empty list adds no
        // operations.
        for (Category category : mCategories) {
            outputCategory(category, list);
        }
    }

    @Override
    public void process(List<Category> cat) {
        mCategories = cat;
    }
}

/*
 * Base for handlers that store a category list through process and later append content-provider
 * inserts for it to a caller's batch list.
 */
package com.ixrilor.adulticons.server.handlers;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.ixrilor.adulticons.server.model.Category;

import java.util.ArrayList;
import java.util.List;

public abstract class JAYBaseHandler  {
    /**
     * Static, so each constructor call replaces the context seen by every handler instance.
     */
    protected static Context mContext;

    public JAYBaseHandler(Context context) {
        mContext = context;
    }

    public abstract void makeContentProviderOperations(ArrayList<ContentProviderOperation> list);
    public abstract void process(List<Category> category);


}

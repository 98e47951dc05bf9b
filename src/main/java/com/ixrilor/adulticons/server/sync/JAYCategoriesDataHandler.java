/*
 * Writes a parsed category response into the content provider as one batch. applyCategoriesData
 * creates a categories handler and a stickers handler and gives both the same result list. It
 * collects their inserts in DATA_KEYS_IN_ORDER order into one list and applies that list with
 * applyBatch. It then notifies observers on every top-level path. Batch failures are rethrown as
 * RuntimeException, and applied operations are counted across calls.
 */
package com.ixrilor.adulticons.server.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.ixrilor.adulticons.JAYApplication;
import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.server.handlers.CategoriesHandler;
import com.ixrilor.adulticons.server.handlers.JAYBaseHandler;
import com.ixrilor.adulticons.server.handlers.StickersHandler;
import com.ixrilor.adulticons.server.model.Category;
import com.ixrilor.adulticons.server.model.FakeParseResponse;
import com.ixrilor.adulticons.util.JAYLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JAYCategoriesDataHandler {
    private static final String TAG = JAYLogger.makeLogTag(JAYCategoriesDataHandler.class);
    private static final String DEFAULT_TIMESTAMP = "Sat, 1 Jan 2000 00:00:00 GMT";
    private static final String SP_KEY_DATA_TIMESTAMP = "data_timestamp";
    private static final String DATA_KEY_CATEGORIES = "categories";
    private static final String DATA_KEY_STICKERS = "stickers";


    /**
     * Sets the batch order, so every category insert comes before every sticker insert. Each key
     * here needs a handler in mHandlerForKey, or the build loop throws NullPointerException.
     */
    private static final String[] DATA_KEYS_IN_ORDER = {
            DATA_KEY_CATEGORIES,
            DATA_KEY_STICKERS

    };

    Context mContext = null;
    CategoriesHandler mCategoriesHandler = null;
    StickersHandler mStickersHandler = null;

    /**
     * Filled on each applyCategoriesData call. put replaces any earlier handler for the same key.
     */
    HashMap<String, JAYBaseHandler> mHandlerForKey = new HashMap<String, JAYBaseHandler>();
    /**
     * Running total over all successful applyCategoriesData calls on this instance, read through
     * getContentProviderOperationsDone.
     */
    private int mContentProviderOperationsDone = 0;

    public JAYCategoriesDataHandler(Context ctx) {
        mContext = ctx;
    }


    public void applyCategoriesData(FakeParseResponse jsonData) {
        Log.d(TAG,"start applying "+ (System.currentTimeMillis() - JAYApplication.timeFrom) +" millis");
        // set up data handlers
        mHandlerForKey.put(DATA_KEY_CATEGORIES, mCategoriesHandler = new CategoriesHandler(mContext));
        mHandlerForKey.put(DATA_KEY_STICKERS, mStickersHandler = new StickersHandler(mContext));

        // jsonData and its result list must be non-null, because the size is read here.
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Processing " + jsonData.result.size() + " Categories.");
        // Both handlers receive the same list. Categories give one row each, and stickers give
        // numberOfItems rows each.
        processCategory(jsonData.result, DATA_KEY_CATEGORIES);
        processCategory(jsonData.result, DATA_KEY_STICKERS);


        ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        // build the content provider operations for the categories data
        for (String key : DATA_KEYS_IN_ORDER) {
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Building content provider operations for: " + key);
            // Each handler appends to the same cpo, so the size grows from key to key. For
            // example, 3 categories with 10 items each give 3 operations, then 33.
            mHandlerForKey.get(key).makeContentProviderOperations(cpo);
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Content provider operations so far: " + cpo.size());
        }



        JAYLogger.LogDebug(Log.DEBUG, TAG, "Total content provider operations: " + cpo.size());



        // apply everything
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Applying " + cpo.size() + " content provider operations.");
        try {
            int batchOperations = cpo.size();
            // An empty list skips applyBatch but still follows the success path and adds zero to
            // the counter.
            if (batchOperations > 0) {
                mContext.getContentResolver().applyBatch("com.ixrilor.uae.emoticons.provider", cpo);
            }
            JAYLogger.LogDebug(Log.DEBUG, TAG, "Successfully applied " + batchOperations + " content provider operations.");
            // Reached only if applyBatch returns, so the counter grows only by batches that were
            // applied.
            mContentProviderOperationsDone += batchOperations;
        } catch (RemoteException ex) {
            JAYLogger.LogDebug(Log.ERROR, TAG, "RemoteException while applying content provider operations.");
            // The checked exception is wrapped so callers need not declare it. The counter is not
            // updated and no change notifications are sent.
            throw new RuntimeException("Error executing content provider batch operation", ex);
        } catch (OperationApplicationException ex) {
            JAYLogger.LogDebug(Log.ERROR, TAG, "OperationApplicationException while applying content provider operations.");
            throw new RuntimeException("Error executing content provider batch operation", ex);
        }

        Log.d(TAG,"apply batch done "+ (System.currentTimeMillis() - JAYApplication.timeFrom) +" millis");

        // notify all top-level paths (so content observers are notified of changes)
        JAYLogger.LogDebug(Log.DEBUG, TAG, "Notifying changes on all top-level paths on Content Resolver.");
        ContentResolver cr = mContext.getContentResolver();
        // Runs after the batch so observers requery the new rows. Each URI is the base content URI
        // plus one path segment.
        for (String path : JAYContract.TOP_LEVEL_PATHS) {
            Uri uri = JAYContract.BASE_CONTENT_URI.buildUpon().appendPath(path).build();
            cr.notifyChange(uri, null);
        }

        JAYLogger.LogDebug(Log.DEBUG, TAG, "Done applying conference data.");
    }

    private void processCategory(List<Category> categories, String dataKey)
    {
        // Throws NullPointerException for a key that has no handler.
        mHandlerForKey.get(dataKey).process(categories);
    }

    public int getContentProviderOperationsDone() {
        return mContentProviderOperationsDone;
    }

}

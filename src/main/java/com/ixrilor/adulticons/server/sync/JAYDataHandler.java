/*
 * Runs a category refresh: getCategories gets a parsed response from CategoryEndpoint and passes
 * it to JAYCategoriesDataHandler, which writes it into the content provider.
 */
package com.ixrilor.adulticons.server.sync;

import android.content.Context;

import com.ixrilor.adulticons.server.endpoints.CategoryEndpoint;
import com.ixrilor.adulticons.server.model.FakeParseResponse;
import com.ixrilor.adulticons.util.JAYLogger;

public class JAYDataHandler {
    private static final String TAG = JAYLogger.makeLogTag(JAYDataHandler.class);

    private Context mContext;
    private JAYCategoriesDataHandler mCategoriesDataHandler;

    public JAYDataHandler(Context context)
    {
        mContext = context;
        mCategoriesDataHandler = new JAYCategoriesDataHandler(mContext);
    }

    public void getCategories()
    {
        CategoryEndpoint endpoint = new CategoryEndpoint();
        FakeParseResponse response = endpoint.fakeCategories();
        // A new handler is made on each call, so its operation counter starts at zero each time.
        JAYCategoriesDataHandler handler = new JAYCategoriesDataHandler(mContext);
        handler.applyCategoriesData(response);
    }


}

/*
 * Two-column grid of categories loaded through a CursorLoader from the categories content URI.
 * Each cell shows the category's cover image from assets with a fade-in. A tap passes the category
 * name to the host activity through OnCategoryClicked. The adapter is created when the first load
 * finishes, and later loads only replace its cursor. Checkout support is switched off, so the base
 * class creates no purchase flow.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.CursorAdapter;

import com.ixrilor.adulticons.model.JAYCategoryHelper;
import com.ixrilor.adulticons.provider.JAYContract;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

public class JAYCategoryListFragment extends JAYBaseListFragment {

    /**
     * The base class receives this loader id through getReloadId.
     */
    public static final int LOADER_ID = 111;
    public static final int NUMBER_OF_COLUMNS = 2;

    private OnCategoryClicked myOnCategoryClicked;

    @Override
    protected int getVerticalNumberOfColumns() {
        return NUMBER_OF_COLUMNS;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(Bundle args) {
        // Rows are ordered by the importance column using the "+importance" sort string.
        return new CursorLoader(getActivity(), JAYContract.Categories.CONTENT_URI,
                JAYCategoryHelper.CategoriesQuery.PROJECTION, null, null, "+importance");
    }

    @Override
    protected int getReloadId() {
        return LOADER_ID;
    }

    @Override
    protected void addThingsToBuilder(DisplayImageOptions.Builder builder) {
        final boolean animate = true;
        // The fade lasts 250 ms; of the displayer's three source flags, only the first is set.
        builder.displayer(new FadeInBitmapDisplayer(250, animate, false, false));
    }

    @Override
    protected boolean isCheckoutFragment() {
        return false;
    }

    @Override
    protected RequestListener<Purchase> getPurchaseListener() {
        return null;
    }

    @Override
    @NonNull
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnCategoryClicked, or this cast throws at attach time.
        myOnCategoryClicked = (OnCategoryClicked) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field means a detached fragment keeps no reference to its host.
        myOnCategoryClicked = null;
    }

    @Override
    protected void onListItemClick(Cursor cursor) {
        // Column 1 of the projection holds the category name, which bindView also reads.
        String categoryName = cursor.getString(1);
        myOnCategoryClicked.goToStickerActivity(categoryName);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (getAdapter() != null) {
            // On Honeycomb and later, swapCursor returns the old cursor without closing it,
            // leaving the close to the loader; older versions use changeCursor, which closes it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getAdapter().swapCursor(cursor);
            } else {
                getAdapter().changeCursor(cursor);
            }
        } else {

            CursorAdapter categoryAdapter = new JAYBaseCursorAdapter(cursor, getActivity()) {
                @Override
                public void bindView(View view, Context context, Cursor cursor) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    String name = cursor.getString(1);
                    String assetsFile = "assets://" + name + "_cover.png";
                    ImageLoader.getInstance().displayImage(assetsFile, holder.image, getOptions(),
                            new SimpleImageLoadingListener());
                }
            };
            setAdapter(categoryAdapter);
        }
    }
}

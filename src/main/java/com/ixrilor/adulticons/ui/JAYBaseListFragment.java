/*
 * Supplies a GridView whose loader and adapter come from the subclass. reload restarts the loader
 * under getReloadId, and onLoaderReset clears the adapter's cursor. The adapter is held in a field
 * and pushed into the grid whenever it is set. The image display options are built lazily and only
 * once, with the subclass's additions.
 */
package com.ixrilor.adulticons.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * A grid over a cursor that the subclass's loader gives. A tap hands the cursor, moved to the
 * tapped row, to onListItemClick.
 */
public abstract class JAYBaseListFragment extends JAYBaseCheckoutFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private GridView gridView;
    private CursorAdapter adapter;
    private DisplayImageOptions options;

    protected abstract int getVerticalNumberOfColumns();

    protected abstract Loader<Cursor> getCursorLoader(Bundle args);

    protected abstract int getReloadId();

    protected abstract void addThingsToBuilder(DisplayImageOptions.Builder builder);

    protected abstract void onListItemClick(Cursor cursor);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(getVerticalNumberOfColumns());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter.getItem moves the shared cursor to the tapped row and returns it,
                // so the handler must read the row before anything moves that cursor again.
                onListItemClick((Cursor) adapter.getItem(position));
            }
        });
        // adapter is still null here until setAdapter runs, and setAdapter pushes it into the grid
        // later.
        gridView.setAdapter(adapter);
        return gridView;
    }

    public void reload(Bundle args) {
        // restartLoader discards any loader under this id and builds a new one through
        // onCreateLoader with args.
        getLoaderManager().restartLoader(getReloadId(), args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return getCursorLoader(args);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    public CursorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Must run after onCreateView, because gridView is null before then.
     */
    public void setAdapter(CursorAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(adapter);
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Cached on disk as well, since a shared sticker is read back from ImageLoader's disk cache.
     */
    public DisplayImageOptions getOptions() {
        // Built on the first call only, so later changes that addThingsToBuilder would make are
        // never picked up.
        if (options == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true);
            addThingsToBuilder(builder);
            options = builder.build();
        }
        return options;
    }
}

/*
 * A cursor adapter whose new cells are inflated from grid_item. The layout's root must be an
 * ImageView, because it is cast directly. The ViewHolder is stored as the view's tag, so the
 * bindView in a subclass can reach the image without a lookup.
 */
package com.ixrilor.adulticons.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.ixrilor.adulticons.R;

/**
 * Grid cells of one image each; subclasses bind the image.
 */
public abstract class JAYBaseCursorAdapter extends CursorAdapter {
    public JAYBaseCursorAdapter(Cursor c, Context context) {
        super(context, c);
    }

    /**
     * The flags are passed unchanged to CursorAdapter, for example to register a content observer.
     */
    public JAYBaseCursorAdapter(Cursor c, Context context, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view;
        view.setTag(holder);
        return view;
    }

    public static class ViewHolder {
        public ImageView image;
    }
}

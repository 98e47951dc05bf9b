/*
 * Abstract adapter whose only constructor passes the cursor, the context and a flags value of 0 to
 * JAYBaseCursorAdapter.
 */
package com.ixrilor.adulticons.ui;

import android.content.Context;
import android.database.Cursor;

public abstract  class JAYCursorAdapter extends JAYBaseCursorAdapter {
    public JAYCursorAdapter(Cursor c, Context ctx) {
        super(c, ctx, 0);
    }
}

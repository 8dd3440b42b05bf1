/*
 * Reads one row of a Cursor into an item, leaving iteration and closing to the caller.
 */
package com.atlassian.android.common.db.utils;

import android.database.Cursor;

/**
 * Builds one item from the row the cursor is positioned on. It must not move or close the cursor.
 */
public interface Mapper<T> {
    T read(Cursor cursor);
}

/*
 * Supplies one row's values for ContentValuesUtils.toUpsert, which calls write() once per row.
 */
package com.atlassian.android.common.db.utils;

import android.content.ContentValues;

/**
 * A row that can be written to a table: write() gives its values keyed by column name.
 */
public interface Writeable {
    ContentValues write();
}

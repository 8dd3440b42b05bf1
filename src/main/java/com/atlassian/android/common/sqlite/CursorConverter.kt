package com.atlassian.android.common.sqlite

import android.database.Cursor

/**
 * Converter to from a [Cursor] to an object [T]
 *
 * @see CursorConverter.toList
 * @see CursorConverter.toObject
 */
typealias Converter<T> = (Cursor) -> T

/**
 * This object eases conversion of cursor results into usable objects.
 * It also frees the caller from having to worry about closing the provided cursor.
 */
object CursorConverter {

    /**
     * Converts and returns the provided [Cursor]'s contents into a [List] of [T].
     * The conversion is performed via the provided [Converter].
     *
     * If the provided [Cursor] is null, an empty List is returned.
     */
    @JvmStatic
    fun <T> toList(cursor: Cursor?, converter: Converter<T>): List<T> {
        // use closes the cursor even when the converter throws.
        return cursor?.use {
            // On an empty cursor this leaves it after the last row, so the loop never runs and the
            // list is empty.
            it.moveToFirst()
            ArrayList<T>().apply {
                while (!it.isAfterLast) {
                    // The converter reads the current row and must not move the cursor, or rows
                    // are skipped.
                    add(converter(cursor))
                    it.moveToNext()
                }
            }
        } ?: emptyList()
    }

    /**
     * Converts and returns the first row of the provided [Cursor] into the type [T].
     *
     * The conversion is performed via the provided [Converter].
     */
    @JvmStatic
    fun <T> toObject(cursor: Cursor?, converter: Converter<T>): T? {
        return cursor?.use {
            if (!it.moveToFirst()) {
                // An empty cursor yields null; only the first row is ever converted.
                return@use null
            }
            converter(cursor)
        }
    }
}

/*
 * Reads a content URI's MIME type from ContentResolver.getType and its display name and byte size
 * from the first row of a query. It uses "unknown/unknown", "media-file" and 0 when a value is
 * missing.
 */
package com.atlassian.mobilekit.module.mediaservices.picker

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

fun examine(context: Context, uri: Uri): ExamineResult {
    val mimeType = context.contentResolver.getType(uri) ?: "unknown/unknown"

    val cursor = context.contentResolver.query(uri, null, null, null, null)
    // The return inside use leaves examine directly, after use has closed the cursor.
    return cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        val hasRow = it.moveToFirst()
        val name = if (hasRow && nameIndex >= 0) it.getString(nameIndex) ?: "media-file" else "media-file"
        val size = if (hasRow && sizeIndex >= 0) it.getLong(sizeIndex) else 0L
        return ExamineResult(name, size, mimeType)
        // Without a cursor, default values are used for the name and size
    } ?: ExamineResult("media-file", 0L, mimeType)
}

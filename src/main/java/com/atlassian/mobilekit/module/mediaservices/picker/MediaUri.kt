/*
 * Holds what the picker knows about a chosen file. The public constructor decides how to read the
 * details: a file-scheme uri with a path is read straight from disk, and any other uri goes to
 * examine. The private constructor then unpacks either result into the four fields.
 */
package com.atlassian.mobilekit.module.mediaservices.picker

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType
import java.io.File

/**
 * A picked file: its uri, display name, size in bytes and mime type.
 */
data class MediaUri(
    val uri: Uri,
    val name: String,
    val size: Long,
    val mimeType: String
) {
    /**
     * Reads the details from the content behind [uri]; a file uri is described from the file.
     */
    constructor(context: Context, uri: Uri) : this(uri, describe(context, uri))

    private constructor(uri: Uri, described: ExamineResult) :
        this(uri, described.name, described.size, described.mimeType)

    private companion object {
        fun describe(context: Context, uri: Uri): ExamineResult {
            val path = uri.path
            return if (uri.scheme == ContentResolver.SCHEME_FILE && path != null) {
                val file = File(path)
                // Here the mime type comes from the file name alone. The size is the file's
                // length, which File.length gives as 0 for a missing file.
                ExamineResult(file.name, file.length(), MimeType.getMimeType(file.name))
            } else {
                examine(context, uri)
            }
        }
    }
}

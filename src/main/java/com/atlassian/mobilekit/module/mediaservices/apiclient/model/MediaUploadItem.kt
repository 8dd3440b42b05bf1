/*
 * Describes one local file to upload and keeps the state that lets an upload resume. The public
 * constructor reads name, size and mime type from the uri once. The uploader later stores the
 * upload id and the chunk list on the item, so a retry can skip chunks the API already holds.
 * Identity is a random key, so the mutable state never affects equality.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType
import com.atlassian.mobilekit.module.mediaservices.picker.ExamineResult
import com.atlassian.mobilekit.module.mediaservices.picker.examine
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID

/**
 * A local file to upload: where to read it, its name, size and mime type, plus the state of its
 * upload (upload session id and chunks) so that a retry can resume. Each item has its own key, and
 * two items are the same upload only when their keys match.
 */
class MediaUploadItem(
    val uri: Uri,
    val name: String,
    val size: Long,
    val mimeType: String
) {
    /**
     * Reads name, size and mime type from the content behind [uri].
     */
    constructor(context: Context, uri: Uri) : this(uri, describe(context, uri))

    /**
     * Lets the public constructor run describe once and then spread its three values over the
     * primary constructor.
     */
    private constructor(uri: Uri, described: ExamineResult) :
        this(uri, described.name, described.size, described.mimeType)

    /**
     * Each instance gets a new random key, so two items built from the same uri are still
     * different uploads.
     */
    val key: String = UUID.randomUUID().toString()

    val type: MediaData.Type
        get() = MediaData.Type.FILE

    /**
     * Position among the items added to an uploader, in the order they were added.
     */
    var order: Int = 0

    var uploadId: UUID? = null

    /**
     * Null until the file has been cut into chunks. canBeFinalizedOnUploadEndpoint needs a
     * non-null upload id and a non-empty list in which every chunk is uploaded, so a null list, an
     * empty list or a partly stored list all give false.
     */
    var chunks: List<Chunk>? = null

    private var finalizeAfterUpload = false

    /**
     * Whether a file is made from the upload once its chunks are stored.
     */
    fun shouldFinalize(): Boolean = finalizeAfterUpload

    fun setShouldFinalize(finalize: Boolean) {
        finalizeAfterUpload = finalize
    }

    /**
     * Content and file uris can be read for upload.
     */
    fun canBeUploaded(): Boolean =
        uri.scheme == ContentResolver.SCHEME_CONTENT || uri.scheme == ContentResolver.SCHEME_FILE

    /**
     * True once an upload session holds every chunk of the item.
     */
    fun canBeFinalizedOnUploadEndpoint(): Boolean =
        uploadId != null && chunks?.let { it.isNotEmpty() && it.all(Chunk::isUploaded) } == true

    /**
     * The resolver can return null for a uri; that case becomes a FileNotFoundException naming the
     * uri.
     */
    @Throws(FileNotFoundException::class)
    fun getInputStream(context: Context): InputStream =
        context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())

    override fun equals(other: Any?): Boolean = other is MediaUploadItem && other.key == key

    override fun hashCode(): Int = key.hashCode()

    private companion object {
        // A file uri is measured straight from the file, and the file's name picks the mime type;
        // File.length() gives 0 for a missing file. Every other uri goes to examine.
        fun describe(context: Context, uri: Uri): ExamineResult =
            if (uri.scheme == ContentResolver.SCHEME_FILE && uri.path != null) {
                val file = File(uri.path!!)
                ExamineResult(file.name, file.length(), MimeType.getMimeType(file.name))
            } else {
                examine(context, uri)
            }
    }
}

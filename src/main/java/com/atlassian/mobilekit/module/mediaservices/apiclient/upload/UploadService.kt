/*
 * Wraps a Retrofit InternalUploadService and turns its raw answers into the typed models through a
 * Gson round trip. A caller creates an upload to get its id and reserved file id, probes which
 * chunk etags are already stored, sends the rest with uploadChunk, and appends etags with
 * addChunks using the running chunk count as offset. It then calls createFile with the upload id.
 * Missing ids in an answer surface as IOException.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress.ProgressListener
import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The media API's upload calls: reserve an upload (and a file id), find which chunks are stored,
 * store chunks, append them to the upload, and make the file from it. Every call is made with
 * write credentials for the given context.
 */
class UploadService(retrofitCreator: RetrofitCreator) {

    /**
     * Created lazily, so the Retrofit proxy is built only when the first call is made.
     */
    private val service: InternalUploadService by lazy { retrofitCreator.create(InternalUploadService::class.java) }
    private val progressSupport = retrofitCreator.progressSupport
    private val gson = Gson()

    /**
     * An upload session and the id reserved for the file made from it.
     */
    data class UploadSession(val uploadId: String, val fileId: String?)

    suspend fun createUpload(authContext: MediaAuthContext, occurrenceKey: String): UploadSession {
        val answer = service.createUploadsWithFiles(
            FileDescriptors(listOf(FileDescriptor(authContext.collection?.name, occurrenceKey))),
            MediaInterceptor.headersFor(authContext)
        ).parse(CreatedUploadResponse::class.java)
        // Nothing later can refer to an upload without its id, so a missing one fails the call
        // with IOException; the file id may still be null.
        val uploadId = answer.data?.upload?.id ?: throw IOException("The media API returned no upload id")
        // Only the first reserved file id is taken, since exactly one FileDescriptor is sent; null
        // when files is absent or empty.
        return UploadSession(uploadId, answer.data.files?.firstOrNull()?.id)
    }

    /**
     * The etags of those chunks the API already holds.
     */
    suspend fun probe(authContext: MediaAuthContext, etags: List<String>): Set<String> {
        val answer = service.probeChunks(Chunks(etags), MediaInterceptor.headersFor(authContext))
            .parse(ProbeResponse::class.java)
        // Etags missing from results, or with exists null or false, count as not stored. Example:
        // {"a": {exists: true}, "b": {exists: false}} gives {"a"}.
        return answer.data?.results.orEmpty().filterValues { it.exists == true }.keys
    }

    /**
     * Sends one chunk; [onProgress] hears the bytes of it written so far.
     */
    suspend fun uploadChunk(authContext: MediaAuthContext, etag: String, bytes: ByteArray, onProgress: (Long) -> Unit) {
        val body = progressSupport.wrap(
            bytes.toRequestBody(OCTET_STREAM.toMediaType()),
            object : ProgressListener {
                // contentLength is dropped; the callback gets the running total written for this
                // chunk only.
                override fun onProgress(bytesWritten: Long, contentLength: Long) = onProgress(bytesWritten)
            }
        )
        service.uploadChunk(etag, body, MediaInterceptor.headersFor(authContext))
    }

    /**
     * Appends chunks to the upload; [offset] is the number of chunks it holds already.
     */
    suspend fun addChunks(authContext: MediaAuthContext, uploadId: String, etags: List<String>, offset: Long) {
        // Example: an upload already holding 3 chunks gets offset 3, so these etags follow those
        // three.
        service.addChunksToUpload(uploadId, Chunks(etags, offset), MediaInterceptor.headersFor(authContext))
    }

    /**
     * Makes the file from the upload, under the reserved [fileId] when there is one.
     *
     * @return the id of the file
     */
    suspend fun createFile(
        authContext: MediaAuthContext,
        occurrenceKey: String,
        uploadId: String,
        name: String,
        mimeType: String,
        fileId: String?
    ): String {
        val answer = service.createFile(
            authContext.collection?.name.orEmpty(),
            occurrenceKey,
            CreateFile(uploadId, name, mimeType, fileId),
            MediaInterceptor.headersFor(authContext)
        ).parse(CreatedFileResponse::class.java)
        // Prefers the id in the answer, falls back to the reserved fileId, and fails only when
        // both are null.
        return answer.data?.id ?: fileId ?: throw IOException("The media API returned no file id")
    }

    /**
     * Serialises the raw answer to a JSON tree and reads it back as type, so whatever object
     * Retrofit produced is mapped onto the model's field names.
     */
    private fun <T> Any.parse(type: Class<T>): T = gson.fromJson(gson.toJsonTree(this), type)

    private companion object {
        const val OCTET_STREAM = "application/octet-stream"
    }
}

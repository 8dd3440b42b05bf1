/*
 * Serves media files and artifacts as local files. Each call first asks the BinaryCache for a file
 * under the binary's key. On a miss it downloads on the IO dispatcher, stores the stream in the
 * cache and reads it back as a file. When the cache does not take or return the binary, the bytes
 * are copied into a fixed folder under the app's cache directory instead.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.binary

import android.content.Context
import com.atlassian.mobilekit.model.getOrNull
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Downloads files and their artifacts from the media API into local files, through the
 * [BinaryCache] so each binary is fetched once. When the cache cannot hold a download it is
 * written to the app's cache directory instead.
 */
class BinaryService(
    private val context: Context,
    retrofitCreator: RetrofitCreator,
    private val binaryCache: BinaryCache
) {
    /**
     * Created on first use, so building the Retrofit service costs nothing until a download
     * happens.
     */
    private val service: InternalBinaryService by lazy { retrofitCreator.create(InternalBinaryService::class.java) }

    /**
     * The file as uploaded, in a local file named [filename].
     */
    suspend fun getOriginal(fileLocator: FileLocator, filename: String): File =
        getCached(fileLocator.toOriginalBinaryKey(), filename) {
            service.getBinary(fileLocator.id.value, fileLocator.collection(), fileLocator.authHeaders())
        }

    /**
     * The artifact [artifactName] (e.g. "document.pdf") at [artifactUrl], in a local file named
     * [filename].
     */
    suspend fun getArtifact(fileLocator: FileLocator, artifactName: String, artifactUrl: String, filename: String): File =
        getCached(fileLocator.toBinaryKey(artifactName), filename) {
            service.getArtifact(artifactUrl, fileLocator.collection(), fileLocator.authHeaders())
        }

    /**
     * Keeps [bytes] fetched some other way (e.g. an image preview) as the artifact [artifactName],
     * and returns them in a local file named [filename].
     */
    suspend fun store(fileLocator: FileLocator, artifactName: String, filename: String, bytes: ByteArray): File {
        val key = fileLocator.toBinaryKey(artifactName)
        // Counts as stored only when put answers with a result holding a value; a null answer or
        // an error falls through to the directory copy.
        if (binaryCache.put(key, bytes.inputStream())?.getOrNull() != null) {
            binaryCache.get(key, filename)?.let { return it }
        }
        // A fresh stream over the same bytes, since the stream handed to put may already have been
        // read.
        return writeToCacheDirectory(bytes.inputStream(), filename)
    }

    private suspend fun getCached(key: Key<Unit>, filename: String, download: suspend () -> ResponseBody): File {
        // A cache hit returns without any network call.
        binaryCache.get(key, filename)?.let { return it }
        val body = withContext(Dispatchers.IO) { download() }
        return body.use {
            val stream = it.byteStream()
            // If the cache does not take the stream or cannot return it as a file, the binary is
            // downloaded a second time, because put may already have read the first body's stream;
            // that second body is written to the cache directory.
            if (binaryCache.put(key, stream)?.getOrNull() != null) {
                binaryCache.get(key, filename)
            } else {
                null
            } ?: writeToCacheDirectory(download().byteStream(), filename)
        }
    }

    private suspend fun writeToCacheDirectory(stream: InputStream, filename: String): File =
        withContext(Dispatchers.IO) {
            // mkdirs does nothing when the folder exists, and a file already named filename there
            // is replaced by the copy below.
            val directory = File(context.cacheDir, "com.atlassian.media.viewer").apply { mkdirs() }
            File(directory, filename).also { file ->
                stream.use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }

    private fun FileLocator.collection(): String? = collectionName?.toString()

    /**
     * Read credentials scoped to this file and its collection; the header map comes from
     * MediaInterceptor.headersFor for that context.
     */
    private fun FileLocator.authHeaders() = MediaInterceptor.headersFor(
        MediaAuthContext(MediaAuthContext.Type.READ, id.value, collection()?.let { MediaCollection(it) })
    )
}

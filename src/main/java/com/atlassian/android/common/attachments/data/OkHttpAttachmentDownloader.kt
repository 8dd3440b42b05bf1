/*
 * Downloads an attachment over HTTP with OkHttp into a given file and publishes its state through
 * the per-id streams inherited from ProgressAttachmentLoader. loadAttachment validates the URL,
 * runs the request lazily on each subscription, checks the HTTP status, checks or reserves disk
 * space, copies the body in chunks while publishing percentages, and finally emits the MIME type
 * after publishing Finished. A rejected URL is reported to analytics and fails without any
 * request. Disposing the returned Single cancels the shared Call, which the copy loop polls so it
 * can stop early.
 */
package com.atlassian.android.common.attachments.data

import android.accounts.NetworkErrorException
import android.os.Build
import android.os.storage.StorageManager
import androidx.annotation.RequiresApi
import com.atlassian.android.common.attachments.model.AttachmentFile
import com.atlassian.android.common.attachments.model.AttachmentFile.Source.NETWORK
import com.atlassian.android.common.attachments.model.AttachmentsAnalyticEvent.InvalidUrl
import com.atlassian.android.common.attachments.model.DownloadingState
import com.atlassian.android.common.attachments.model.InvalidDownloadUrlException
import com.atlassian.android.common.attachments.model.NotEnoughSpaceException
import com.atlassian.server.analytics.api.AnalyticsTracking
import io.reactivex.Completable
import io.reactivex.Single
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

class OkHttpAttachmentDownloader(
    private val okHttpClient: OkHttpClient,
    private val storageManager: StorageManager?,
    private val buildVersionProvider: BuildVersionProvider,
    private val downloadUrlValidator: DownloadUrlValidator,
    private val attachmentsAnalytics: AnalyticsTracking,
    private val baseUrl: HttpUrl,
    private val fileToUriMapper: FileToUriMapper
) : ProgressAttachmentLoader() {

    /**
     * Keeps the text before the first semicolon, so "text/html; charset=utf-8" yields "text/html",
     * and an empty header yields an empty string.
     */
    private fun getMimeType(header: String) = header.split(";").getOrElse(0) { "" }

    override fun loadAttachment(url: String, file: File, loadingId: String): Single<String> {
        createLoading(loadingId)
        // This runs before validation, so observers see Loading(0) even when the URL is then
        // rejected.
        updateProgress(loadingId, 0)

        if (!downloadUrlValidator.isUrlValid(url)) return trackInvalidDownloadUrl(url)

        val request = Request.Builder()
            .addHeader("Accept-Encoding", "*")
            .url(url)
            .get()
            .build()

        // Each subscription executes a clone, because an OkHttp Call can run only once; the
        // original stays the handle that disposal cancels and the copy loop checks.
        val call = okHttpClient.newCall(request)

        return Single
            .defer { Single.just(call.clone().execute()) }
            .doOnSuccess { response ->
                checkIfResponseIsSuccessful(response)
            }
            .flatMap { response ->
                downloadAttachment(response, file, loadingId, call)
                    .andThen(Single.just(getMimeType(response.header(CONTENT_TYPE_HEADER).orEmpty())))
                    .doOnError { updateProgress(loadingId, DownloadingState.Canceled) }
                    .doOnSuccess { mimeType ->
                        val attachmentFile = AttachmentFile(fileToUriMapper.map(file), mimeType, NETWORK)
                        // Finished is published only after the whole body is written; a failure
                        // while writing publishes Canceled instead.
                        updateProgress(loadingId, DownloadingState.Finished(attachmentFile))
                    }
            }.doOnDispose { call.cancel() }
    }

    /**
     * Records the scheme and whether the URL text contains the base host when it parses, or the
     * parse message when it does not, then fails with InvalidDownloadUrlException.
     */
    private fun trackInvalidDownloadUrl(url: String): Single<String> {
        val params = InvalidUrl.ParamsBuilder().apply {
            try {
                val downloadUrl = URL(url)
                addScheme(downloadUrl.protocol)
                addContainsBaseUrl(url.contains(baseUrl.host))
            } catch (e: MalformedURLException) {
                addError(e.message ?: e.localizedMessage)
            }
        }.let { InvalidUrl(it) }
        attachmentsAnalytics.track(params.key, params.params)
        return Single.error(InvalidDownloadUrlException(url))
    }

    private fun downloadAttachment(
        response: Response,
        file: File,
        loadingId: String,
        call: Call
    ): Completable {
        return Completable.fromAction {
            // OkHttp reports -1 when the length is unknown; that value flows on, so the buffer
            // falls back to 2048 bytes and each chunk reports 100 percent.
            val fullContentLength = response.body?.contentLength() ?: 0L

            // This runs before the file is opened, so a NotEnoughSpaceException leaves the target
            // file untouched.
            checkIfItIsEnoughSpaceForFile(file, fullContentLength)

            readAttachmentStream(
                inputStream = response.body?.byteStream(),
                outputStream = file.outputStream(),
                contentLength = fullContentLength,
                loadingId = loadingId,
                call = call
            )
        }
    }

    private fun checkIfResponseIsSuccessful(response: Response) {
        if (!response.isSuccessful) {
            // Wrapping the body in a Retrofit error response makes a non-2xx status surface as
            // HttpException carrying its code.
            val response = retrofit2.Response.error<Any>(response.code, response.body!!)
            throw HttpException(response)
        }
    }

    private fun readAttachmentStream(
        inputStream: InputStream?,
        outputStream: FileOutputStream,
        contentLength: Long,
        loadingId: String,
        call: Call
    ) {
        val readBuffer = ByteArray(getBufferLength(contentLength).toInt())
        var totalLoadedLength = 0L

        (inputStream ?: return).use { input ->
            outputStream.use { output ->
                try {
                    // The original Call's cancel flag is checked between reads, so disposal stops
                    // the copy after the current chunk; a read of -1 at end of stream ends the
                    // loop.
                    while (!call.isCanceled()) {
                        val dataLength = input.read(readBuffer)
                        if (dataLength > 0) {
                            output.write(readBuffer, 0, dataLength)
                            totalLoadedLength += dataLength
                            calculateProgress(loadingId, totalLoadedLength, contentLength)

                        } else break
                    }
                } catch (e: SocketTimeoutException) {
                    // SocketTimeoutException is a subclass of InterruptedIOException, so this
                    // catch must stay above the quiet one or timeouts would be swallowed.
                    throw NetworkErrorException()
                } catch (ignored: InterruptedIOException) {
                    // an interrupted download ends quietly
                } catch (ignored: StreamResetException) {
                    // a reset stream ends the download quietly
                }
            }
        }
    }

    private fun calculateProgress(loadingId: String, totalLoadedLength: Long, fullContentLength: Long) {
        val progress = when {
            // Integer percent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25; a zero or unknown
            // length reports 100 instead of dividing by zero.
            fullContentLength <= 0 -> MAX_PROGRESS_VALUE
            else -> totalLoadedLength * MAX_PROGRESS_VALUE / fullContentLength
        }
        updateProgress(loadingId, progress.toInt())
    }

    private fun checkIfItIsEnoughSpaceForFile(file: File, fileSize: Long) {
        // StorageManager counts cache the system can clear for the app; older versions compare
        // against the file's usable space.
        if (buildVersionProvider.isOreoOrAbove()) {
            checkIfItIsEnoughSpaceForFileOnOreo(file, fileSize)
        } else {
            checkIfItIsEnoughSpaceForFileOnPreOreo(file, fileSize)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun checkIfItIsEnoughSpaceForFileOnOreo(file: File, fileSize: Long) {
        // Without a StorageManager no check happens; otherwise allocateBytes reserves the space,
        // which may clear cached data.
        storageManager?.run {
            val uuid = getUuidForPath(file)
            if (getAllocatableBytes(uuid) < fileSize) throw NotEnoughSpaceException()
            allocateBytes(uuid, fileSize)
        }
    }

    private fun checkIfItIsEnoughSpaceForFileOnPreOreo(file: File, fileSize: Long) {
        if (file.usableSpace < fileSize) throw NotEnoughSpaceException()
    }

    private fun <R> Closeable.useWith(closeable: Closeable, body: () -> R): R {
        return this.use {
            closeable.use { body.invoke() }
        }
    }

    private fun getBufferLength(totalLen: Long): Long {
        if (totalLen <= MIN_BUFFER_REQUIRED_SIZE) return MAX_CHUNK_SIZE

        // Lengths up to 10 use 2048 bytes; otherwise one tenth, capped at 2048: 5000 gives 500,
        // 30000 gives 2048, and 15 truncates to 1.
        val availableBufferSize = totalLen * BUFFER_SIZE_RELATED_TO_FULL

        return if (availableBufferSize < MAX_CHUNK_SIZE) {
            availableBufferSize.toLong()
        } else {
            MAX_CHUNK_SIZE
        }
    }

    companion object {
        /**
         * To calculate buffer size.
         *
         * Buffer size = file length * BUFFER_SIZE_RELATED_TO_FULL
         */
        private const val BUFFER_SIZE_RELATED_TO_FULL = 0.1
        private const val MIN_BUFFER_REQUIRED_SIZE = 10
        private const val MAX_CHUNK_SIZE = 2048L
        private const val CONTENT_TYPE_HEADER = "Content-Type"
        private const val MAX_PROGRESS_VALUE = 100L
    }
}

/*
 * Wraps a request body so that writing it through a counting sink reports the cumulative byte
 * count to a listener.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

/**
 * Reports how much of a request body has been written, for upload progress.
 */
class ProgressSupport {

    /**
     * A body that writes [body] and tells [listener] the bytes written so far after each write.
     */
    fun wrap(body: RequestBody, listener: ProgressListener): RequestBody = ProgressRequestBody(body, listener)

    private class ProgressRequestBody(
        private val body: RequestBody,
        private val listener: ProgressListener
    ) : RequestBody() {
        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            // Passed on unchanged, so it is -1 when the wrapped body's length is unknown.
            val contentLength = contentLength()
            // A new counter is made for each writeTo, so a write that is repeated starts again
            // from 0.
            val counting = object : ForwardingSink(sink) {
                private var written = 0L
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    listener.onProgress(written, contentLength)
                }
            }
            // The buffer hands bytes to the counter in segments, so one listener call may cover
            // many writes by the body.
            val bufferedSink = (counting as Sink).buffer()
            body.writeTo(bufferedSink)
            // Flushing pushes the last buffered bytes through the counter, which reports the final
            // progress. Closing would also close OkHttp's sink.
            bufferedSink.flush()
        }
    }
}

/*
 * Wraps an InputStream as an OkHttp request body with a fixed content type, so the stream's bytes
 * are copied into the request as OkHttp writes it.
 */
package com.atlassian.media.client;

import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class InputStreamRequestBody extends RequestBody {
    private final MediaType contentType;
    private final InputStream is;

    InputStreamRequestBody(String contentType, InputStream is) {
        this.contentType = MediaType.parse(contentType);
        this.is = is;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        try {
            // The reported length is the number of bytes the stream says can be read without
            // blocking at this moment. A read failure becomes an unchecked exception.
            return is.available();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read from body input stream");
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;

        // The Okio source wraps the same stream and is closed in the finally block even when
        // copying fails.
        try {
            source = Okio.source(is);
            sink.writeAll(source);
        } finally {
            FileUtils.closeQuietly(source);
        }
        is.close();
    }
}

/*
 * Keeps the body stream of a call whose body is not read. discardPayload closes it, ignores a
 * close that fails, and clears the field.
 */
package com.atlassian.media.response;

import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.codegen.ResponseWithBinaryPayload;

import java.io.IOException;
import java.io.InputStream;

/**
 * Response of a call whose body carries nothing of use (a chunk upload, appending chunks to an
 * upload): only the status and headers matter, and the body is drained and closed.
 */
public class EmptyResponse extends CodegenResponse implements ResponseWithBinaryPayload {
    private InputStream payload;

    @Override
    public InputStream getPayload() {
        return payload;
    }

    @Override
    public void setPayload(InputStream payload) {
        this.payload = payload;
    }

    /**
     * Closes the body so the connection can be reused.
     */
    public void discardPayload() {
        if (payload == null) {
            return;
        }
        try {
            payload.close();
        } catch (IOException ignored) {
            // nothing left to read
        }
        // Cleared even after a failed close, so a second call returns at once and getPayload then
        // returns null.
        payload = null;
    }
}

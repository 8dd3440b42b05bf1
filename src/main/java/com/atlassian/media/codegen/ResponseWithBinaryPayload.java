/*
 * Typed access to a response body that is kept as an unread byte stream.
 */
package com.atlassian.media.codegen;

import java.io.InputStream;

/**
 * A response whose body is handed over as an open stream; whoever holds the response closes it.
 */
public interface ResponseWithBinaryPayload {

    InputStream getPayload();

    void setPayload(InputStream payload);
}

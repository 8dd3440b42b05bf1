/*
 * Mutable request builder that generated API code fills in before the client sends it.
 */
package com.atlassian.media.codegen;

import java.io.InputStream;

/**
 * A request being put together by generated API code: path placeholders, query and header
 * parameters, an optional fragment and body.
 */
public interface ClientHttpRequest {

    void setHeaderParameter(String key, Object value);

    /**
     * The value is an Object, so callers pass numbers and strings alike; the implementation
     * decides how each one is written.
     */
    void setQueryParameter(String key, Object queryParameter);

    /**
     * Replaces the {key} placeholder of the request path.
     */
    void setPathParameter(String key, Object value);

    /**
     * Sets the part of the URL after the # sign.
     */
    void setFragment(Object fragment);

    /**
     * A binary body, streamed as it is.
     */
    void setBody(InputStream is);

    /**
     * A body written as JSON.
     */
    void setBody(Object jsonPayload);

    /**
     * The full URL, with the signing query parameters when the request was made as a signed URL.
     */
    String getSignedUrl();
}

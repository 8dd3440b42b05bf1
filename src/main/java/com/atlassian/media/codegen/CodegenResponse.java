/*
 * Holds the status and header map that the client sets on every response before the body;
 * subclasses add the payload through the payload interfaces.
 */
package com.atlassian.media.codegen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of every generated response: the status and headers the client fills in before the body
 * is read. Subclasses need exactly one public no-argument constructor.
 */
public abstract class CodegenResponse {
    private ClientResponseStatus outcome;
    /**
     * Starts as an empty map, not null, so header lookups need no null check before the client
     * sets the real headers.
     */
    private Map<String, List<String>> headers = Collections.emptyMap();

    public ClientResponseStatus getOutcome() {
        return outcome;
    }

    public void setOutcome(ClientResponseStatus outcome) {
        this.outcome = outcome;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}

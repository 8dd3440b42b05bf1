/*
 * Tags each prepared call with a random UUID fixed at construction, so another thread can name the
 * call to cancel it while execute blocks the thread running it.
 */
package com.atlassian.media.codegen;

import java.util.UUID;

/**
 * One prepared API call. It gets a fresh identifier when made, so it can be cancelled through the
 * client while it runs on another thread.
 *
 * @param <T> the response class the call produces
 */
public abstract class CodegenRequest<T> {
    private final UUID requestIdentifier = UUID.randomUUID();

    public UUID getRequestIdentifier() {
        return requestIdentifier;
    }

    /**
     * Runs the call on the calling thread and returns its response.
     */
    public abstract T execute();
}

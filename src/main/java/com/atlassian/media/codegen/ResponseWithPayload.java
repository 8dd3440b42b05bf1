/*
 * Gives the client a typed slot for a response body parsed from JSON.
 */
package com.atlassian.media.codegen;

/**
 * A response whose body is JSON. The client reads the body into the declared return type of
 * getPayload, so implementations declare it with the concrete payload class.
 *
 * @param <T> the payload class
 */
public interface ResponseWithPayload<T> {

    T getPayload();

    void setPayload(T payload);
}

/*
 * Value wrapper around an HTTP status code, compared by code.
 */
package com.atlassian.media.codegen;

/**
 * The HTTP status a response came back with.
 */
public final class ClientResponseStatus {
    private final int statusCode;

    private ClientResponseStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Makes a new instance on every call, so statuses must be compared with equals, not ==.
     */
    public static ClientResponseStatus fromStatusCode(int statusCode) {
        return new ClientResponseStatus(statusCode);
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * True for any 2xx status.
     */
    public boolean isSuccess() {
        // Range is 200 inclusive to 300 exclusive: 204 succeeds, while 199 and 300 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClientResponseStatus && ((ClientResponseStatus) o).statusCode == statusCode;
    }

    @Override
    public int hashCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return String.valueOf(statusCode);
    }
}

/*
 * Holds one typed data payload, returned by getData; nothing here assigns it.
 */
package com.atlassian.mobilekit.module.directory.gql;

public class Response<T> {
    private T data;

    public T getData() {
        return data;
    }
}

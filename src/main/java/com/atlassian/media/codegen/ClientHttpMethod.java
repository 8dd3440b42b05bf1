/*
 * Enumerates the HTTP verbs available to generated request code.
 */
package com.atlassian.media.codegen;

/**
 * HTTP methods a codegen request can use; the client maps each to the matching OkHttp call.
 */
public enum ClientHttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH,
    OPTIONS
}

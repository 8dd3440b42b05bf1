/*
 * Contract between generated API wrappers and the HTTP transport that runs them.
 */
package com.atlassian.media.codegen;

import java.util.UUID;

/**
 * Transport behind the generated API: builds requests against one base URL and runs them,
 * turning each response into an instance of the requested response class.
 *
 * @param <R> the request type this client builds
 */
public interface CodegenClient<R extends ClientHttpRequest> {

    R createRequest(ClientHttpMethod method, String url, ClientAuthorization auth);

    /**
     * Like createRequest, but the resulting request's getSignedUrl includes the signing query
     * parameters.
     */
    R createSignedUrlRequest(ClientHttpMethod method, String url, ClientAuthorization auth);

    /**
     * Runs the request on the calling thread; the request identifier lets a later cancel find it.
     */
    <T> T call(UUID requestIdentifier, R request, Class<T> responseClass);

    void cancel(CodegenRequest codegenRequest);

    /**
     * Cancels every request in flight, unlike cancel, which targets a single wrapper.
     */
    void cancelAll();
}

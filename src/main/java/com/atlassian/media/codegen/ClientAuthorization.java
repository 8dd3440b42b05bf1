/*
 * Supplies credentials to a request as headers, query parameters or URL-signing parameters.
 */
package com.atlassian.media.codegen;

import java.util.List;
import java.util.Map;

/**
 * Credentials a request carries. A request sends the headers when there are any, the
 * authorization query parameters otherwise, and the signing parameters when it is built as a
 * signed URL.
 */
public interface ClientAuthorization {

    /**
     * @return header name to values, or null when the credentials go in the query instead
     */
    Map<String, List<String>> getAuthorizationHeaders();

    Map<String, List<String>> getAuthorizationQueryParameters();

    /**
     * Like the other maps, each name maps to a list, so one parameter name can carry several
     * values.
     */
    Map<String, List<String>> getUrlSigningQueryParameters();
}

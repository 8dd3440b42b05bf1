/*
 * Holds media API credentials and renders them in the shapes requests need: a header map, a query
 * parameter map, and the list-valued maps that ClientAuthorization asks for.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

import com.atlassian.media.codegen.ClientAuthorization

/**
 * Media API credentials the host app hands out: the client id the token was issued to and the
 * token. They travel as "Authorization: Bearer <token>" and "X-Client-Id" headers, or as the
 * "token" and "client" query parameters where headers cannot be set (players, downloads).
 */
data class MediaServicesAuth(
    val clientId: String,
    val token: String
) : ClientAuthorization {

    /**
     * Built again on every read; for clientId "c1" and token "t" it gives Authorization "Bearer t"
     * and X-Client-Id "c1".
     */
    val headers: Map<String, String>
        get() = mapOf(AUTHORIZATION_HEADER to "Bearer $token", CLIENT_ID_HEADER to clientId)

    val queryParameters: Map<String, String>
        get() = mapOf(TOKEN_QUERY_PARAMETER to token, CLIENT_QUERY_PARAMETER to clientId)

    /**
     * Each single value becomes a one-element list, e.g. Authorization to ["Bearer t"].
     */
    override fun getAuthorizationHeaders(): Map<String, List<String>> = headers.mapValues { listOf(it.value) }

    override fun getAuthorizationQueryParameters(): Map<String, List<String>> =
        queryParameters.mapValues { listOf(it.value) }

    /**
     * Signed urls carry the same token and client parameters as authorized ones.
     */
    override fun getUrlSigningQueryParameters(): Map<String, List<String>> = getAuthorizationQueryParameters()

    /**
     * The token stays out of logs.
     */
    override fun toString(): String = "MediaServicesAuth(clientId=$clientId)"

    companion object {
        const val AUTHORIZATION_HEADER = "Authorization"
        const val CLIENT_ID_HEADER = "X-Client-Id"
        const val TOKEN_QUERY_PARAMETER = "token"
        const val CLIENT_QUERY_PARAMETER = "client"
    }
}

/*
 * Answers OkHttp authentication challenges by retrying the failed request with a fixed credential
 * header. authenticate first checks that the failed request has the same port, scheme and host as
 * the base URL and that its path contains the base path segments. It then requires at least one
 * basic challenge for the configured realm, and the status code decides which header is added. If
 * the request already carries that header, the result is null, so OkHttp gives up instead of
 * resending rejected credentials.
 */
package com.atlassian.android.common.rest

import com.atlassian.android.common.net.HttpHeaders
import java.util.Collections
import okhttp3.Authenticator
import okhttp3.Challenge
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Basic authenticator for okhttp3 that answers "basic" challenges of the given realm
 * for requests at or below the base URL.
 */
class BasicOkHttp3Authenticator(
    private val baseUrl: HttpUrl,
    private val authenticationString: String,
    private val realm: String
) : Authenticator {

    /**
     * Null until the first call to getBaseUrlSegments fills it, and reused after that.
     */
    private var baseUrlSegments: List<String>? = null

    constructor(baseUrl: String, authorizationString: String, realm: String) :
        this(baseUrl.toHttpUrl(), authorizationString, realm)

    override fun authenticate(route: Route?, response: Response): Request? {
        return when {
            requestUrlPathsAtOrDeeperThanBaseUrlPaths(response.request.url) ->
                response.challenges().filter {
                    // The scheme is matched ignoring case, but the realm must match exactly, so a
                    // challenge with no realm never matches.
                    BASIC.equals(it.scheme, true) && it.realm == realm
                }.let {
                    if (it.isNotEmpty()) createRequest(response) else null
                }
            else -> null
        }
    }

    /**
     * A 401 adds the Authorization header and a 407 adds the Proxy-Authorization header; any other
     * code means no retry.
     */
    private fun createRequest(response: Response): Request? = when (response.code) {
        UNAUTHORIZED -> createRequest(response.request, HttpHeaders.AUTHORIZATION)
        PROXY_AUTHENTICATION_REQUIRED -> createRequest(response.request, HttpHeaders.PROXY_AUTHORIZATION)
        else -> null
    }

    private fun createRequest(request: Request, authHeader: String): Request? {
        // A header that is already present means these credentials have been tried, so returning
        // null ends the retry loop.
        return when (request.header(authHeader)) {
            null -> request.newBuilder().header(authHeader, authenticationString).build()
            else -> null
        }
    }

    private fun requestUrlPathsAtOrDeeperThanBaseUrlPaths(requestUrl: HttpUrl): Boolean {
        // The base segments may appear as a consecutive run anywhere in the request path, not only
        // at its start; an empty base list matches every path.
        return (baseUrl.port) == (requestUrl.port) &&
            (baseUrl.scheme) == (requestUrl.scheme) &&
            (baseUrl.host) == (requestUrl.host) &&
            Collections.indexOfSubList(requestUrl.pathSegments, getBaseUrlSegments()) != -1
    }

    // Base URL path segments without trailing empty segments, computed once.
    private fun getBaseUrlSegments(): List<String> = baseUrlSegments
        ?: (baseUrl.pathSegments).let { segments ->
            segments.toList().let {
                if (it.isEmpty()) emptyList() else
                    segments.reversed().let { reversedSegments ->
                        reversedSegments.indexOfFirst { it.isNotEmpty() }.let { indexOfFirst ->
                            if (indexOfFirst == -1) emptyList() else {
                                // For base path /a/b/ the segments are [a, b, ""]; reversed, the
                                // first non-empty is at index 1, so endIndex = 3 - 1 - 1 = 1 and
                                // the slice is [a, b].
                                val endIndex = segments.count() - indexOfFirst - 1
                                segments.slice(0..endIndex)
                            }
                        }
                    }
            }
        }.also { baseUrlSegments = it }

    companion object {
        private const val UNAUTHORIZED = 401
        private const val PROXY_AUTHENTICATION_REQUIRED = 407
        private const val BASIC = "basic"
    }
}

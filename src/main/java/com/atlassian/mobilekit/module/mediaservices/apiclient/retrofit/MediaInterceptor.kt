/*
 * Works as the client's application interceptor and turns marker headers into real credentials.
 * Services attach headersFor(...) headers. intercept reads those headers back into an auth context
 * and blocks its OkHttp thread while the authenticator runs. It then strips the markers, sets the
 * credential headers and sends the call. Calls that have neither markers nor the placeholder host,
 * such as absolute urls that were already resolved, go through untouched.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthHeaders
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticationException
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Authenticates media API calls. A call says what it needs through its [MediaAuthHeaders] (see
 * [headersFor]); those headers are taken off, credentials are asked for, the call is moved from
 * the placeholder root onto the API's base url and sent with the credential headers. Failed calls
 * are reported as operational events.
 */
class MediaInterceptor(
    private val atlassianUserTracking: AtlassianUserTracking,
    private val mediaAuthenticator: MediaAuthenticator
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authContext = authContextOf(request)
        // This is the pass-through case: there is nothing to authenticate and no placeholder to
        // move.
        if (authContext == null && !MediaApiUrl.isPlaceholder(request.url)) {
            return chain.proceed(request)
        }

        val authentication = try {
            // A placeholder call without markers still needs the base url, so it uses the default
            // read context with no file and no collection.
            runBlocking { mediaAuthenticator.authenticate(authContext ?: DEFAULT_CONTEXT) }
        } catch (e: MediaAuthenticationException) {
            // The failure is tracked against the original request, then rethrown so the call
            // fails.
            trackFailure(request, "authentication")
            throw e
        }

        // Only placeholder urls are rebased; a real url that carries markers keeps its host and
        // only gains credentials. The marker headers are removed so they never reach the server,
        // and header() replaces any existing header of the same name.
        val authenticated = request.newBuilder()
            .url(
                if (MediaApiUrl.isPlaceholder(request.url)) MediaApiUrl.rebase(request.url, authentication.baseUrl)
                else request.url
            )
            .removeHeader(AUTH_TYPE_HEADER)
            .removeHeader(AUTH_FILE_HEADER)
            .removeHeader(AUTH_COLLECTION_HEADER)
            .apply { authentication.auth.headers.forEach { (name, value) -> header(name, value) } }
            .build()

        val response = chain.proceed(authenticated)
        // A non-2xx response is tracked with its status code as the reason, but it is still
        // returned to the caller.
        if (!response.isSuccessful) {
            trackFailure(request, response.code.toString())
        }
        return response
    }

    /**
     * Only the method and the reason go into the event, never the url.
     */
    private fun trackFailure(request: Request, reason: String) {
        atlassianUserTracking.screenTracker(SCREEN)
            .operational()
            .action("failed", "mediaApiRequest")
            .setAttributes(mapOf("method" to request.method, "reason" to reason))
            .log()
    }

    companion object {
        private const val SCREEN = "mediaServices"
        private const val AUTH_TYPE_HEADER = "X-Media-Auth-Type"
        private const val AUTH_FILE_HEADER = "X-Media-Auth-File"
        private const val AUTH_COLLECTION_HEADER = "X-Media-Auth-Collection"

        private val DEFAULT_CONTEXT = MediaAuthContext(MediaAuthContext.Type.READ, null, null)

        /**
         * The headers a service passes with a call for the given credentials.
         */
        @JvmStatic
        fun headersFor(context: MediaAuthContext): MediaAuthHeaders = MediaAuthHeaders(
            listOfNotNull(
                AUTH_TYPE_HEADER to context.type.name,
                context.fileId?.let { AUTH_FILE_HEADER to it },
                context.collection?.name?.takeIf { it.isNotEmpty() }?.let { AUTH_COLLECTION_HEADER to it }
            ).toMap()
        )

        /**
         * Reverses headersFor. The type is written by enum name, so valueOf reads it back, and an
         * unknown name throws IllegalArgumentException. headersFor leaves out the file header for
         * a null file id and the collection header for a collection without a non-empty name; a
         * missing header reads back as null.
         */
        private fun authContextOf(request: Request): MediaAuthContext? {
            // Without the type header, the file and collection headers are ignored.
            val type = request.header(AUTH_TYPE_HEADER) ?: return null
            return MediaAuthContext(
                MediaAuthContext.Type.valueOf(type),
                request.header(AUTH_FILE_HEADER),
                request.header(AUTH_COLLECTION_HEADER)?.let { MediaCollection(it) }
            )
        }
    }
}

/*
 * Turns the host app's callback based credential request into a suspending call. authenticate
 * suspends on a cancellable continuation and hands the host a callback object. It then resumes
 * with credentials and a base url, or with a MediaAuthenticationException, from whichever callback
 * method runs first.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

import android.net.Uri
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [MediaAuthenticator] over the host app's callback based [MediaServicesConfiguration.authRequest].
 * The request is made on the calling thread and may be answered on any; the base url is the uri
 * the host app answers with.
 */
class LegacyMediaAuthenticator(
    private val mediaServicesConfiguration: MediaServicesConfiguration
) : MediaAuthenticator {

    /**
     * The call returns only once the host answers through the callback; with no answer the caller
     * stays suspended until cancelled.
     */
    override suspend fun authenticate(context: MediaAuthContext): MediaAuthenticator.Authentication =
        suspendCancellableCoroutine { continuation ->
            mediaServicesConfiguration.authRequest(
                context,
                object : MediaServicesConfiguration.MediaServicesAuthRequest {
                    override fun onSuccess(auth: MediaServicesAuth?, collectionsPickerUri: Uri?) {
                        // Answers that arrive after the caller was cancelled, or after an earlier
                        // answer, are dropped, since resuming a finished continuation would throw.
                        if (!continuation.isActive) return
                        // A success with either value missing still fails, because both are needed
                        // to build the Authentication.
                        if (auth == null || collectionsPickerUri == null) {
                            continuation.resumeWithException(
                                MediaAuthenticationException("No media credentials for $context")
                            )
                        } else {
                            continuation.resume(
                                MediaAuthenticator.Authentication(auth, collectionsPickerUri.toString())
                            )
                        }
                    }

                    override fun onFailed() {
                        if (!continuation.isActive) return
                        continuation.resumeWithException(
                            MediaAuthenticationException("Media credentials refused for $context")
                        )
                    }
                }
            )
        }
}

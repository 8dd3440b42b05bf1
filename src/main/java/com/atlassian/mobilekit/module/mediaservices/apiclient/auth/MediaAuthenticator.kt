/*
 * Declares the suspending credential source and the pair it returns.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

/**
 * Supplies media API credentials, and the base url of the API they are valid for.
 */
interface MediaAuthenticator {

    /**
     * @throws MediaAuthenticationException when no credentials can be had
     */
    suspend fun authenticate(context: MediaAuthContext): Authentication

    /**
     * Credentials and the base url they are valid against, both taken from the same answer.
     */
    data class Authentication(
        val auth: MediaServicesAuth,
        val baseUrl: String
    )
}

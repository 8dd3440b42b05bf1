/*
 * Declares the Retrofit call that deletes the user's server-side session.
 */
package com.atlassian.mobile.confluence.rest.session

import retrofit2.Response
import retrofit2.http.DELETE

interface SessionApiInterface {
    @DELETE("rest/nativemobile/1.0/session/logout")
    suspend fun clearRemoteSession(): Response<Any>
}

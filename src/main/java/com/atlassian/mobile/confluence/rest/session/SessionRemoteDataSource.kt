/*
 * Wraps the logout call so that callers get a Result instead of an exception. A non-2xx response
 * becomes an HttpException that holds the response, and a thrown exception is returned as the
 * failure.
 */
package com.atlassian.mobile.confluence.rest.session

import retrofit2.HttpException

internal class SessionRemoteDataSource(val service: SessionApiInterface) : SessionDataSource {
    override suspend fun clearRemoteSession(): Result<Unit> {
        return try {
            val response = service.clearRemoteSession()
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(HttpException(response))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

package com.atlassian.android.confluence.core.errors

import retrofit2.HttpException

/**
 * These helper methods make it easy to pull out and handle HTTP errors by status code
 */
fun Throwable.isBadRequest() = isHttpException(400)
fun Throwable.isUnauthorized() = isHttpException(401)
fun Throwable.isForbidden() = isHttpException(403)
fun Throwable.isNotFound() = isHttpException(404)
fun Throwable.isConflict() = isHttpException(409)

/**
 * Matches only a retrofit HttpException with exactly this code. Any other throwable, including one
 * that merely wraps an HttpException as its cause, gives false.
 */
fun Throwable.isHttpException(code: Int) = this is HttpException && this.code() == code

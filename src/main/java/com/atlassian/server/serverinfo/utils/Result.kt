/*
 * Sealed with two cases, so a when over it needs no else; out T lets a Result of a subtype stand
 * for one of its supertype.
 */
package com.atlassian.server.serverinfo.utils

/**
 * Outcome of a server lookup: [Success] with its value, or [Failure] with the error and whatever
 * partial value there is (often null).
 */
sealed class Result<out T> {

    data class Success<out T>(val value: T) : Result<T>()

    data class Failure<out T>(val value: T?, val error: Throwable) : Result<T>()
}

package com.atlassian.mobilekit.model

/**
 * The outcome of a load: the value on success, or the error that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
}

fun <T> Result<T>.getOrNull(): T? = (this as? Result.Success)?.value

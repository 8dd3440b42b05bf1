package com.atlassian.android.confluence.db.room

import androidx.room.EmptyResultSetException

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Suppresses an [EmptyResultSetException] by completing empty
 */
fun <T> suppressEmptyResultSetExceptionObservable(): (Throwable) -> ObservableSource<T> =
    {
        when (it) {
            is EmptyResultSetException -> Observable.empty()
            else -> Observable.error(it)
        }
    }

/**
 * Suppresses an [EmptyResultSetException] by emitting [default]
 */
fun <T> suppressEmptyResultSetExceptionSingle(default: T): (Throwable) -> SingleSource<T> =
    {
        when (it) {
            is EmptyResultSetException -> Single.just(default)
            else -> Single.error(it)
        }
    }

/*
 * Bridges RxJava types into Kotlin coroutines and flows. Single and Completable suspend until
 * their success or error callback resumes the continuation, and cancelling the coroutine
 * unsubscribes. Observable becomes a callback flow that forwards each item, closes on completion
 * or error, and unsubscribes when collection stops.
 */
package com.atlassian.android.common.utils.rx

import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import rx.Completable
import rx.Observable
import rx.Observer
import rx.Single

/** Dispose disposable if not null and not already disposed. */
fun Disposable?.disposeIfNeeded() {
    if (this != null && !isDisposed) {
        dispose()
    }
}

/** Await on a rx Single. */
suspend fun <T : Any> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val subscription = subscribe(
        { value -> continuation.resume(value) },
        { error -> continuation.resumeWithException(error) },
    )
    // Unsubscribing on cancellation stops upstream work once nothing is waiting for the result.
    continuation.invokeOnCancellation { subscription.unsubscribe() }
}

/** Await Completable to complete. */
suspend fun Completable.awaitComplete(): Unit = suspendCancellableCoroutine { continuation ->
    val subscription = this.subscribe(
        {
            continuation.resume(Unit)
        },
        { error ->
            continuation.resumeWithException(error)
        },
    )
    continuation.invokeOnCancellation { subscription.unsubscribe() }
}

/** Transform rx Observable to flow. */
fun <T : Any> Observable<T>.asFlow(): Flow<T> = callbackFlow {
    val disposable = this@asFlow.subscribe(object : Observer<T> {
        override fun onCompleted() {
            close()
        }

        override fun onError(e: Throwable) {
            close(e)
        }

        override fun onNext(t: T) {
            // trySend does not suspend, so an item is dropped if the channel buffer is full.
            trySend(t)
        }
    })
    // Keeps the producer open until the flow closes, then releases the Rx subscription.
    awaitClose {
        disposable.unsubscribe()
    }
}

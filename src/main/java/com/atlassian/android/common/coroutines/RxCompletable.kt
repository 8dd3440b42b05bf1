/*
 * Wraps a suspending block as an RxJava Completable: each subscription builds a fresh context from
 * the receiver scope plus context, creates an RxCompletableCoroutine that relays success or
 * failure, registers it as the subscription so unsubscribing cancels it, then starts it.
 */
package com.atlassian.android.common.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext
import rx.Completable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a [Completable] that runs [block] in a new coroutine on each subscription.
 */
fun CoroutineScope.rxCompletable(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Completable =
    Completable.create { subscriber ->
        val newContext = newCoroutineContext(context)
        val coroutine = RxCompletableCoroutine(newContext, subscriber)
        subscriber.onSubscribe(coroutine)
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    }

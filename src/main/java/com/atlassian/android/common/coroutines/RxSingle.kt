package com.atlassian.android.common.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext
import rx.Single
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates a [Single] that runs [block] in a new coroutine on each subscription and emits its result.
 */
fun <T> CoroutineScope.rxSingle(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): Single<T> =
    Single.create<T> { subscriber ->
        val newContext = newCoroutineContext(context)
        val coroutine = RxSingleCoroutine(newContext, subscriber)
        // Registering the coroutine with the subscriber makes unsubscribing the Single cancel the
        // coroutine. This happens before start, so no result can arrive first.
        subscriber.add(coroutine)
        coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    }

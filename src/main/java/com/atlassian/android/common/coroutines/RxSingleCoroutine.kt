/*
 * Adapts a coroutine to an RxJava SingleSubscriber: the block's result goes to onSuccess, any
 * exceptional end, cancellation included, goes to onError, and the coroutine doubles as the
 * Subscription added to the subscriber, so unsubscribing cancels it.
 */
package com.atlassian.android.common.coroutines

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import rx.SingleSubscriber
import rx.Subscription
import kotlin.coroutines.CoroutineContext

/**
 * Adapter class that bridges Rx [SingleSubscriber] with [Job]
 *
 */
@OptIn(InternalCoroutinesApi::class)
internal class RxSingleCoroutine<T>(
    parentContext: CoroutineContext,
    private val subscriber: SingleSubscriber<T>
) : AbstractCoroutine<T>(parentContext, false, true), Subscription {

    override fun onCompleted(value: T) = subscriber.onSuccess(value)

    override fun onCancelled(cause: Throwable, handled: Boolean) = subscriber.onError(cause)

    override fun isUnsubscribed(): Boolean = isCompleted

    override fun unsubscribe() = cancel()
}

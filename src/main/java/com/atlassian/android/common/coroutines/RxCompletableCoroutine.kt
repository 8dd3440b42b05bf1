/*
 * Adapts a coroutine to an RxJava CompletableSubscriber: normal completion calls onCompleted, and
 * any exceptional end, cancellation included, calls onError with its cause. The coroutine also
 * serves as the Subscription, so unsubscribe cancels it and isUnsubscribed reports completion.
 */
package com.atlassian.android.common.coroutines

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import rx.CompletableSubscriber
import rx.Subscription
import kotlin.coroutines.CoroutineContext

/**
 * Adapter class that bridges Rx [CompletableSubscriber] with [Job]
 *
 */
@OptIn(InternalCoroutinesApi::class)
internal class RxCompletableCoroutine(
    parentContext: CoroutineContext,
    private val subscriber: CompletableSubscriber
) : AbstractCoroutine<Unit>(parentContext, false, true), Subscription {

    override fun onCompleted(value: Unit) = subscriber.onCompleted()

    override fun onCancelled(cause: Throwable, handled: Boolean) = subscriber.onError(cause)

    override fun isUnsubscribed(): Boolean = isCompleted

    override fun unsubscribe() = cancel()
}

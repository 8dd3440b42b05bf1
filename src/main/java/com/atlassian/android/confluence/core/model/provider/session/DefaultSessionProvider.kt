/*
 * Clears the remote session by running the data source call in a coroutine, on the IO dispatcher
 * unless another context is given, and hands it to RxJava callers as a Completable.
 */
package com.atlassian.android.confluence.core.model.provider.session

import com.atlassian.android.common.coroutines.rxCompletable
import com.atlassian.mobile.confluence.rest.session.SessionDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import rx.Completable
import kotlin.coroutines.CoroutineContext

class DefaultSessionProvider(
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val sessionDataSource: SessionDataSource) : SessionProvider, CoroutineScope {

    /**
     * getOrThrow rethrows a failed result instead of letting the call finish normally.
     */
    override fun clearRemoteSession() : Completable =
        rxCompletable(coroutineContext) { sessionDataSource.clearRemoteSession().getOrThrow() }
}

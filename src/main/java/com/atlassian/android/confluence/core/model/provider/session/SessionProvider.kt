/*
 * Contract for clearing the remote session asynchronously as a Completable.
 */
package com.atlassian.android.confluence.core.model.provider.session

import rx.Completable

interface SessionProvider {
    fun clearRemoteSession(): Completable
}

/*
 * Abstraction for ending the remote session, reported as a Kotlin Result.
 */
package com.atlassian.mobile.confluence.rest.session

interface SessionDataSource {
    suspend fun clearRemoteSession(): Result<Unit>
}

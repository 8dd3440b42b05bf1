package com.atlassian.android.confluence.core.account

/** Removes user data stored on the device **/
interface UserDataCleaner {
    /**
     * Exceptions reach the caller, and GdprCleanupWorker logs them and reports failure.
     */
    suspend fun clean()
}

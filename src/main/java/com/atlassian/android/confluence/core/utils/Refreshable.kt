package com.atlassian.android.confluence.core.utils

/**
 * Anything whose presented data can be reloaded on demand by calling refresh.
 */
interface Refreshable {
    /**
     * Refreshes all the data that is being presented
     */
    fun refresh()
}

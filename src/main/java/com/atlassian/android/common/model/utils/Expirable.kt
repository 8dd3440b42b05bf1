/*
 * Lets a value report whether it counts as expired at a given UTC Unix time.
 */
package com.atlassian.android.common.model.utils

import java.util.concurrent.TimeUnit

interface Expirable {

    fun expiredAt(unixTimeInUtc: Long): Boolean

    companion object {
        @JvmField
        val DEFAULT_EXPIRATION_TIMEOUT_IN_SECONDS = TimeUnit.MINUTES.toSeconds(5)
    }
}

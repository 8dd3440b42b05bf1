/*
 * Holds a checked pair of durations: the init block rejects negative values and a soft time after
 * the hard one, so every instance keeps 0 <= soft <= hard.
 */
package com.atlassian.mobilekit.module.datakit

/**
 * How long an expirable value stays valid, in milliseconds from the moment it is stored: after
 * [soft] the value is stale and should be refreshed, after [hard] it must no longer be used.
 */
data class Expiration(val soft: Long, val hard: Long) {

    init {
        // Both checks throw IllegalArgumentException; Expiration(0, 0) passes, Expiration(10, 5)
        // fails.
        require(soft >= 0 && hard >= 0) { "expiration times must not be negative" }
        require(soft <= hard) { "soft expiration ($soft) must not come after hard expiration ($hard)" }
    }

    companion object {
        private const val NEVER = Long.MAX_VALUE

        /**
         * Used when a value is stored without an expiration: it never expires.
         */
        @JvmStatic
        val default: Expiration = Expiration(soft = NEVER, hard = NEVER)
    }
}

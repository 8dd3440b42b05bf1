package com.atlassian.mobilekit.module.datakit

/**
 * Holder definition for expirable key value. Holds the type and the key identifier. It is used in
 * [BlockingExpirableStore] and available implementations.
 *
 * @param identifier unique key value.
 * @param type value type for the given key identifier.
 */
data class ExpirableKey<T>(override val identifier: String, override val type: Class<T>) :
    AbsKey<T>(identifier, type) {
    /**
     * This empty companion allows extension functions to be declared on ExpirableKey.Companion.
     */
    companion object
}

package com.atlassian.mobilekit.module.datakit

/**
 * Provides methods for storing values in a persistent data store. Keys are required to store/remove values and value type
 * declaration is needed.
 * Stored values have an expiration value.
 */
interface BlockingExpirableStore {
    /**
     * Stores value related to the provided key with the expiration provided. If the method is executed, a value with the provided [key]
     * identifier will be updated (if it was previously stored). When no [expiration] is given, [Expiration.default] is used.
     */
    fun <T> put(key: ExpirableKey<T>, value: T?, expiration: Expiration = Expiration.default)

    /**
     * Removes the value with the provided key identifier from the store. If no value is stored for this identifier
     * method call will be performed with no result.
     */
    fun <T> remove(key: ExpirableKey<T>)
}

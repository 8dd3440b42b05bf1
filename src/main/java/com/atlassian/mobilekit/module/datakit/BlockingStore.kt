package com.atlassian.mobilekit.module.datakit

/**
 * Provides methods for retrieving values in a data store. Keys are required to retrieve values and value type
 * declaration is needed.
 * Backing of those methods is not defined in this layer of abstraction and is a subject of a given implementation.
 */
interface BlockingStore {
    /**
     * Returns value related to the provided key.
     *
     * @param key unique holder for the value
     * @return object matching specified key
     */
    fun <T> get(key: Key<T>): T?
}

/*
 * Declares a keyed cache whose set and remove report success as Boolean.
 */
package com.atlassian.mobilekit.module.datakit.filestore.cache

interface Cache<K, V> {
    operator fun get(key: K): V?
    operator fun set(key: K, value: V): Boolean
    fun remove(key: K): Boolean
}

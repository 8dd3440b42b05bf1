/*
 * Generic key-to-list contract with two lookups; MapIndex and StringPrefixIndex differ in how
 * select matches keys.
 */
package com.atlassian.mobilekit.module.emoji.cache

/**
 * Groups values by key. [select] may match more than one key (a prefix, for instance) and gives
 * one list per matching key; [get] gives the values stored under exactly that key.
 */
interface Index<K, V> {
    fun put(key: K, value: V)

    fun select(key: K): Collection<List<V>>

    fun get(key: K): List<V>?
}

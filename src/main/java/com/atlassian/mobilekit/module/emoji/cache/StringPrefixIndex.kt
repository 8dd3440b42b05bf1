/*
 * Keeps lower-cased keys in a sorted map, so a prefix query becomes a range lookup.
 */
package com.atlassian.mobilekit.module.emoji.cache

import java.util.Locale
import java.util.TreeMap

/**
 * Index of string keys that [select]s every key starting with the query, ignoring case, in key
 * order: "smi" finds "smile" and "smiley".
 */
class StringPrefixIndex<V> : Index<String, V> {
    private val map = TreeMap<String, MutableList<V>>()

    override fun put(key: String, value: V) {
        map.getOrPut(normalize(key)) { ArrayList() }.add(value)
    }

    override fun select(key: String): Collection<List<V>> {
        val prefix = normalize(key)
        return map.subMap(prefix, true, prefix + Char.MAX_VALUE, false).values
    }

    override fun get(key: String): List<V>? = map[normalize(key)]

    /**
     * Locale.ROOT keeps case folding the same whatever the device locale is.
     */
    private fun normalize(key: String) = key.lowercase(Locale.ROOT)
}

/*
 * Backs Index with a LinkedHashMap of lists; select and get match the exact key only.
 */
package com.atlassian.mobilekit.module.emoji.cache

/**
 * Exact-key index: each key keeps its values in the order they were put.
 */
class MapIndex<K, V> : Index<K, V> {
    private val map = LinkedHashMap<K, MutableList<V>>()

    override fun put(key: K, value: V) {
        map.getOrPut(key) { ArrayList() }.add(value)
    }

    /**
     * A missing key gives an empty collection here but null from get.
     */
    override fun select(key: K): Collection<List<V>> = listOfNotNull(map[key])

    override fun get(key: K): List<V>? = map[key]
}

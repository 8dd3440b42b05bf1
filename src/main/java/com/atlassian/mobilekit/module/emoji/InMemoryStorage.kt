/*
 * Backs Storage with a concurrent map, so values can be read and written from several threads.
 */
package com.atlassian.mobilekit.module.emoji

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps values in memory only, for the life of the process. Putting null removes the key.
 */
class InMemoryStorage : Storage {
    private val values = ConcurrentHashMap<String, String>()

    override fun putString(key: String, value: String?) {
        // ConcurrentHashMap rejects null values, so null is stored as absence.
        if (value == null) values.remove(key) else values[key] = value
    }

    /**
     * A key that was never put, was deleted or was set to null gives defaultValue.
     */
    override fun getString(key: String, defaultValue: String?): String? = values[key] ?: defaultValue

    override fun delete(key: String) {
        values.remove(key)
    }
}

/*
 * Contract for string values under string keys, with put, get-with-default and delete.
 */
package com.atlassian.mobilekit.module.emoji

/**
 * A string key-value store for emoji preferences.
 */
interface Storage {
    fun putString(key: String, value: String?)

    /**
     * The stored value, or [defaultValue] when there is none.
     */
    fun getString(key: String, defaultValue: String?): String?

    fun delete(key: String)
}

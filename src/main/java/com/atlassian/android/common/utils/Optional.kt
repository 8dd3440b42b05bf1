/*
 * A small container that either holds a non-null value or is empty, with Java-style accessors. All
 * empty instances share one cached object, so absent() allocates nothing. Equality and hashing
 * compare only the wrapped value.
 */
package com.atlassian.android.common.utils

import java.util.NoSuchElementException

class Optional<T : Any> private constructor(private val value: T?) {
    fun get(): T {
        // Throws rather than returning null, so callers should check isPresent or use orElse or
        // orNull.
        return value ?: throw NoSuchElementException("No value present")
    }

    fun isPresent(): Boolean {
        return value != null
    }

    fun orElse(other: T): T {
        return this.value ?: other
    }

    fun orNull(): T? {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Optional<*>) return false
        return value == other.value
    }

    override fun hashCode(): Int {
        // Empty hashes to 0, which keeps hashing consistent with equals for empty instances.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return if (value != null) String.format("Optional[%s]", value) else "Optional.empty"
    }

    companion object {
        private val EMPTY: Optional<*> = Optional<Any>(null)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> absent(): Optional<T> {
            return EMPTY as Optional<T>
        }

        @JvmStatic
        fun <T : Any> of(value: T): Optional<T> {
            return Optional(value)
        }
    }
}

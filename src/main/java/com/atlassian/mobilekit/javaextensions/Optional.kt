package com.atlassian.mobilekit.javaextensions

/**
 * A value that may be absent, for streams that can't carry null.
 */
class Optional<T> private constructor(val value: T?) {
    val isPresent: Boolean get() = value != null

    fun orNull(): T? = value

    override fun equals(other: Any?): Boolean = other is Optional<*> && other.value == value
    override fun hashCode(): Int = value?.hashCode() ?: 0

    companion object {
        @JvmStatic
        fun <T> of(value: T?): Optional<T> = Optional(value)
    }
}

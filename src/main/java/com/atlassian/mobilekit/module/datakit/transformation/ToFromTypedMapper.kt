/*
 * Declares the byte conversion that pairs a value with the class it is stored as.
 */
package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Converts values to bytes and back, given the class the value is stored as.
 */
interface ToFromTypedMapper {

    /**
     * The same type must be passed to fromBytes to read the result back.
     */
    fun <T : Any> toBytes(data: T, type: Class<T>): ByteArray

    /**
     * Reads bytes written by [toBytes] for the same [type].
     */
    fun <T : Any> fromBytes(bytes: ByteArray, type: Class<T>): T
}

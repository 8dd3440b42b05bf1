/*
 * Reads a stored Double back from its eight-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Double] from a byte array.
 */
internal object DoubleDecoder : (ByteArray) -> Double {
    /**
     * Reads the eight IEEE 754 bytes written by [DoubleEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Double {
        // Only exactly eight bytes are accepted; a four-byte Float encoding would throw here.
        require(bytes.size == 8) { "Double needs 8 bytes, got ${bytes.size}" }
        // The bits are read as they were written, so NaN and the infinities survive the round
        // trip.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .double
    }
}

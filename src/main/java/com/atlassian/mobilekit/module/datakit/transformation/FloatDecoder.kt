/*
 * Reads a stored Float back from its four-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Float] from a byte array.
 */
internal object FloatDecoder : (ByteArray) -> Float {
    /**
     * Reads the four IEEE 754 bytes written by [FloatEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Float {
        // Only exactly four bytes are accepted; an eight-byte Double encoding would throw here.
        require(bytes.size == 4) { "Float needs 4 bytes, got ${bytes.size}" }
        // The bits are read as they were written, so NaN and the infinities survive the round
        // trip.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .float
    }
}

/*
 * Reads a stored Long back from its eight-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Long] from a byte array.
 */
internal object LongDecoder : (ByteArray) -> Long {
    /**
     * Reads the eight bytes, most significant first, written by [LongEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Long {
        // Only exactly eight bytes are accepted; a four-byte Int encoding would throw here.
        require(bytes.size == 8) { "Long needs 8 bytes, got ${bytes.size}" }
        // The top bit is the sign, so eight 0xFF bytes read as -1.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .long
    }
}

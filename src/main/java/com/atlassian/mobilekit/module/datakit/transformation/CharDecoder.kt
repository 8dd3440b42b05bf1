/*
 * Reads a single stored Char back from its two-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Char] from a byte array.
 */
internal object CharDecoder : (ByteArray) -> Char {
    /**
     * Reads the UTF-16 code unit written by [CharEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Char {
        // Only exactly two bytes are accepted; one or three bytes throw.
        require(bytes.size == 2) { "Char needs 2 bytes, got ${bytes.size}" }
        // The high byte comes first, so 0x00, 0x41 reads as 'A'.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .char
    }
}

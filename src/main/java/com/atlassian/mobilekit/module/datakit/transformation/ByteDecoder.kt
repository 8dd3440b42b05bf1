/*
 * Reads a stored Byte back from its one-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Byte] from a byte array.
 */
internal object ByteDecoder : (ByteArray) -> Byte {
    /**
     * Reads the single byte written by [ByteEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Byte {
        // Empty or longer input is rejected instead of being read from its first byte only.
        require(bytes.size == 1) { "Byte needs 1 byte, got ${bytes.size}" }
        // The byte comes back unchanged, since order does not matter for one byte.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .get()
    }
}

/*
 * Reads a stored Boolean back from its one-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Boolean] from a byte array.
 */
internal object BooleanDecoder : (ByteArray) -> Boolean {
    /**
     * Reads the single byte written by [BooleanEncoder]: any byte other than 0x00 is true.
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Boolean {
        // Empty or longer input is rejected here instead of being read from its first byte only.
        require(bytes.size == 1) { "Boolean needs 1 byte, got ${bytes.size}" }
        // Byte order makes no difference for a single byte; 0x01 and 0xFF both give true.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .get() != 0x00.toByte()
    }
}

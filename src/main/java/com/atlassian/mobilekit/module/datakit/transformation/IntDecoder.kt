/*
 * Reads a stored Int back from its four-byte form.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Int] from a byte array.
 */
internal object IntDecoder : (ByteArray) -> Int {
    /**
     * Reads the four bytes, most significant first, written by [IntEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Int {
        // Only exactly four bytes are accepted; an eight-byte Long encoding would throw here.
        require(bytes.size == 4) { "Int needs 4 bytes, got ${bytes.size}" }
        // The top bit is the sign, so 0xFF, 0xFF, 0xFF, 0xFF reads as -1.
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .int
    }
}

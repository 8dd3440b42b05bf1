package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [Short] from a byte array.
 */
internal object ShortDecoder : (ByteArray) -> Short {
    /**
     * Reads the two bytes, high byte first, written by [ShortEncoder].
     * Any other length throws IllegalArgumentException.
     */
    override fun invoke(bytes: ByteArray): Short {
        require(bytes.size == 2) { "Short needs 2 bytes, got ${bytes.size}" }
        return ByteBuffer.wrap(bytes)
            .order(ByteOrder.BIG_ENDIAN)
            .short
    }
}

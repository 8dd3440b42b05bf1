package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Char] in a byte array.
 */
internal object CharEncoder : (Char) -> ByteArray {
    /**
     * Two bytes, high byte first, holding the UTF-16 code unit of value.
     */
    override fun invoke(value: Char): ByteArray =
        ByteBuffer.allocate(2)
            .order(ByteOrder.BIG_ENDIAN)
            .putChar(value)
            .array()
}

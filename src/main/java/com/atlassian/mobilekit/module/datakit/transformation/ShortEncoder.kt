/*
 * Encodes a Short as two big-endian bytes, high byte first, so 258 becomes [0x01, 0x02].
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Short] in a byte array.
 */
internal object ShortEncoder : (Short) -> ByteArray {
    override fun invoke(value: Short): ByteArray =
        ByteBuffer.allocate(2)
            .order(ByteOrder.BIG_ENDIAN)
            .putShort(value)
            .array()
}

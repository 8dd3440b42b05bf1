package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Int] in a byte array.
 */
internal object IntEncoder : (Int) -> ByteArray {
    /**
     * Four bytes, most significant first: 258 encodes as 0x00, 0x00, 0x01, 0x02.
     */
    override fun invoke(value: Int): ByteArray =
        ByteBuffer.allocate(4)
            .order(ByteOrder.BIG_ENDIAN)
            .putInt(value)
            .array()
}

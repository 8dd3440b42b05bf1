package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Long] in a byte array.
 */
internal object LongEncoder : (Long) -> ByteArray {
    /**
     * Eight bytes, most significant first.
     */
    override fun invoke(value: Long): ByteArray =
        ByteBuffer.allocate(8)
            .order(ByteOrder.BIG_ENDIAN)
            .putLong(value)
            .array()
}

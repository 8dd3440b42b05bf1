package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Float] in a byte array.
 */
internal object FloatEncoder : (Float) -> ByteArray {
    /**
     * Four bytes, most significant first, holding the IEEE 754 bits of value.
     */
    override fun invoke(value: Float): ByteArray =
        ByteBuffer.allocate(4)
            .order(ByteOrder.BIG_ENDIAN)
            .putFloat(value)
            .array()
}

/*
 * Copies one Byte into a new one-element array, so 7 becomes [7]; byte order has no effect.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Byte] in a byte array.
 */
internal object ByteEncoder : (Byte) -> ByteArray {
    override fun invoke(value: Byte): ByteArray =
        ByteBuffer.allocate(1)
            .order(ByteOrder.BIG_ENDIAN)
            .put(value)
            .array()
}

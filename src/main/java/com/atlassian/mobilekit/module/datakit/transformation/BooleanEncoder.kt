/*
 * Encodes a Boolean as exactly one byte, 0x01 for true and 0x00 for false; byte order has no
 * effect.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Boolean] into a byte array.
 */
internal object BooleanEncoder : (Boolean) -> ByteArray {
    override fun invoke(value: Boolean): ByteArray =
        ByteBuffer.allocate(1)
            .order(ByteOrder.BIG_ENDIAN)
            .put(if (value) 0x01.toByte() else 0x00.toByte())
            .array()
}

package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [ShortArray] in a byte array: the elements one after the other, 2 bytes each, most
 * significant first, with no length header.
 */
internal object ShortArrayEncoder : (ShortArray) -> ByteArray {
    override fun invoke(value: ShortArray): ByteArray {
        val buffer = ByteBuffer.allocate(value.size * 2).order(ByteOrder.BIG_ENDIAN)
        buffer.asShortBuffer().put(value)
        return buffer.array()
    }
}

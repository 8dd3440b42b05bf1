/*
 * Packs a long array into big-endian bytes for LongArrayDecoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [LongArray] in a byte array: the elements one after the other, 8 bytes each, most
 * significant first, with no length header.
 */
internal object LongArrayEncoder : (LongArray) -> ByteArray {
    override fun invoke(value: LongArray): ByteArray {
        // Each element takes eight bytes, so 3 longs need 24 bytes.
        val buffer = ByteBuffer.allocate(value.size * 8).order(ByteOrder.BIG_ENDIAN)
        // The long view shares the buffer's storage, so the array that is returned below holds
        // what the view wrote.
        buffer.asLongBuffer().put(value)
        return buffer.array()
    }
}

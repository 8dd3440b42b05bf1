/*
 * Packs a double array into big-endian bytes for DoubleArrayDecoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [DoubleArray] in a byte array: the elements one after the other, 8 bytes each, most
 * significant first, with no length header.
 */
internal object DoubleArrayEncoder : (DoubleArray) -> ByteArray {
    override fun invoke(value: DoubleArray): ByteArray {
        // Each element takes eight bytes, so 3 doubles need 24 bytes.
        val buffer = ByteBuffer.allocate(value.size * 8).order(ByteOrder.BIG_ENDIAN)
        // The double view shares the buffer's storage, so the array that is returned below holds
        // what the view wrote.
        buffer.asDoubleBuffer().put(value)
        return buffer.array()
    }
}

/*
 * Rebuilds a double array from big-endian eight-byte values.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [DoubleArray] from the bytes written by [DoubleArrayEncoder]; the element count is the byte
 * count divided by 8.
 */
internal object DoubleArrayDecoder : (ByteArray) -> DoubleArray {
    override fun invoke(bytes: ByteArray): DoubleArray {
        // A count such as 12 bytes is rejected, because it holds one and a half doubles.
        require(bytes.size % 8 == 0) { "DoubleArray needs a multiple of 8 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asDoubleBuffer()
        // The remaining count is the number of elements: 16 bytes give 2 doubles, and empty input
        // gives an empty array.
        return DoubleArray(buffer.remaining()).also { buffer.get(it) }
    }
}

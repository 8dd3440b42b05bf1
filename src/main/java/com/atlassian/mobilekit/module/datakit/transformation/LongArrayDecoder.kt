/*
 * Rebuilds a long array from big-endian eight-byte values.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [LongArray] from the bytes written by [LongArrayEncoder]; the element count is the byte
 * count divided by 8.
 */
internal object LongArrayDecoder : (ByteArray) -> LongArray {
    override fun invoke(bytes: ByteArray): LongArray {
        // A count such as 12 bytes is rejected, because it holds one and a half longs.
        require(bytes.size % 8 == 0) { "LongArray needs a multiple of 8 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asLongBuffer()
        // The remaining count is the number of elements: 16 bytes give 2 longs, and empty input
        // gives an empty array.
        return LongArray(buffer.remaining()).also { buffer.get(it) }
    }
}

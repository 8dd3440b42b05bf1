/*
 * Rebuilds an int array from big-endian four-byte values.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [IntArray] from the bytes written by [IntArrayEncoder]; the element count is the byte
 * count divided by 4.
 */
internal object IntArrayDecoder : (ByteArray) -> IntArray {
    override fun invoke(bytes: ByteArray): IntArray {
        // A count such as 6 bytes is rejected, because it holds one and a half ints.
        require(bytes.size % 4 == 0) { "IntArray needs a multiple of 4 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asIntBuffer()
        // The remaining count is the number of elements: 8 bytes give 2 ints, and empty input
        // gives an empty array.
        return IntArray(buffer.remaining()).also { buffer.get(it) }
    }
}

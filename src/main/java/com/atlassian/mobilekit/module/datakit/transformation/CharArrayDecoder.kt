/*
 * Rebuilds a char array from big-endian two-byte code units.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [CharArray] from the bytes written by [CharArrayEncoder]; the element count is the byte
 * count divided by 2.
 */
internal object CharArrayDecoder : (ByteArray) -> CharArray {
    override fun invoke(bytes: ByteArray): CharArray {
        // An odd count such as 5 bytes is rejected, because its last byte cannot form a whole
        // char.
        require(bytes.size % 2 == 0) { "CharArray needs a multiple of 2 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asCharBuffer()
        // The remaining count is the number of chars: 6 bytes give 3 chars, and empty input gives
        // an empty array.
        return CharArray(buffer.remaining()).also { buffer.get(it) }
    }
}

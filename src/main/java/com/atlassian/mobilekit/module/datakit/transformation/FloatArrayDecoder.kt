/*
 * Rebuilds a float array from big-endian four-byte values.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [FloatArray] from the bytes written by [FloatArrayEncoder]; the element count is the byte
 * count divided by 4.
 */
internal object FloatArrayDecoder : (ByteArray) -> FloatArray {
    override fun invoke(bytes: ByteArray): FloatArray {
        // A count such as 6 bytes is rejected, because it holds one and a half floats.
        require(bytes.size % 4 == 0) { "FloatArray needs a multiple of 4 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asFloatBuffer()
        // The remaining count is the number of elements: 8 bytes give 2 floats, and empty input
        // gives an empty array.
        return FloatArray(buffer.remaining()).also { buffer.get(it) }
    }
}

/*
 * Packs a float array into big-endian bytes for FloatArrayDecoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [FloatArray] in a byte array: the elements one after the other, 4 bytes each, most
 * significant first, with no length header.
 */
internal object FloatArrayEncoder : (FloatArray) -> ByteArray {
    override fun invoke(value: FloatArray): ByteArray {
        // Each element takes four bytes, so 3 floats need 12 bytes.
        val buffer = ByteBuffer.allocate(value.size * 4).order(ByteOrder.BIG_ENDIAN)
        // The float view shares the buffer's storage, so the array that is returned below holds
        // what the view wrote.
        buffer.asFloatBuffer().put(value)
        return buffer.array()
    }
}

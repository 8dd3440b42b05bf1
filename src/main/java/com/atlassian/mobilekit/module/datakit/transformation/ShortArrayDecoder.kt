package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Decodes [ShortArray] from the bytes written by [ShortArrayEncoder]; the element count is the byte
 * count divided by 2.
 */
internal object ShortArrayDecoder : (ByteArray) -> ShortArray {
    override fun invoke(bytes: ByteArray): ShortArray {
        require(bytes.size % 2 == 0) { "ShortArray needs a multiple of 2 bytes, got ${bytes.size}" }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).asShortBuffer()
        return ShortArray(buffer.remaining()).also { buffer.get(it) }
    }
}

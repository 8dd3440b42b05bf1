/*
 * Packs a char array into big-endian bytes for CharArrayDecoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [CharArray] in a byte array: the elements one after the other, 2 bytes each, most
 * significant first, with no length header.
 */
internal object CharArrayEncoder : (CharArray) -> ByteArray {
    override fun invoke(value: CharArray): ByteArray {
        // Each element takes two bytes, so 3 chars need 6 bytes.
        val buffer = ByteBuffer.allocate(value.size * 2).order(ByteOrder.BIG_ENDIAN)
        // The char view shares the byte buffer's storage, so writing through it fills the array
        // that is returned below.
        buffer.asCharBuffer().put(value)
        return buffer.array()
    }
}

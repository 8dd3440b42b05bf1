/*
 * Turns stored bytes back into a boolean array, one element per byte.
 */
package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Decodes [BooleanArray] from one byte per element; any byte other than 0x00 is true.
 */
internal object BooleanArrayDecoder : (ByteArray) -> BooleanArray {
    /**
     * Empty input gives an empty array, and 0x02 reads as true.
     */
    override fun invoke(bytes: ByteArray): BooleanArray =
        BooleanArray(bytes.size) { index -> bytes[index] != 0x00.toByte() }
}

/*
 * Writes a boolean array as bytes for BooleanArrayDecoder to read back.
 */
package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Encodes [BooleanArray] in a byte array, one byte per element: 0x01 for true, 0x00 for false.
 */
internal object BooleanArrayEncoder : (BooleanArray) -> ByteArray {
    /**
     * The output is as long as the input: [true, false] becomes 0x01, 0x00.
     */
    override fun invoke(value: BooleanArray): ByteArray =
        ByteArray(value.size) { index -> if (value[index]) 0x01 else 0x00 }
}

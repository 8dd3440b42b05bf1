/*
 * Encodes a Double as its eight IEEE 754 bytes, high byte first, so 1.0 gives 3F F0 followed by
 * six zeros.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Encodes [Double] in a byte array.
 */
internal object DoubleEncoder : (Double) -> ByteArray {
    override fun invoke(value: Double): ByteArray =
        ByteBuffer.allocate(8)
            .order(ByteOrder.BIG_ENDIAN)
            .putDouble(value)
            .array()
}

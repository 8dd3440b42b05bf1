/*
 * Turns a Serializable object into bytes that SerializableDecoder reads back.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Encodes a [Serializable] object with Java serialization.
 */
internal object SerializableEncoder : (Serializable) -> ByteArray {
    override fun invoke(value: Serializable): ByteArray {
        val bytes = ByteArrayOutputStream()
        // Closing the object stream flushes its buffered data, so the bytes are taken only after
        // use returns.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return bytes.toByteArray()
    }
}

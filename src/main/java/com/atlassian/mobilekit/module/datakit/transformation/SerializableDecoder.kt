/*
 * Restores an object from bytes written with Java serialization.
 */
package com.atlassian.mobilekit.module.datakit.transformation

import java.io.ByteArrayInputStream
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Decodes an object written by [SerializableEncoder].
 */
internal object SerializableDecoder : (ByteArray) -> Serializable {
    /**
     * use closes the stream even when reading fails, and a result that is not Serializable throws
     * ClassCastException.
     */
    override fun invoke(bytes: ByteArray): Serializable =
        ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as Serializable }
}

/*
 * Reads back the strings written by StringEncoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Decodes a UTF-8 byte array into [String].
 */
internal object StringDecoder : (ByteArray) -> String {
    /**
     * Malformed UTF-8 is replaced instead of rejected.
     */
    override fun invoke(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}

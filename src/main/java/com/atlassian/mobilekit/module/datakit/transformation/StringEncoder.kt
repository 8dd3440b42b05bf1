/*
 * Writes strings as bytes for StringDecoder.
 */
package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Encodes [String] in a byte array, as UTF-8.
 */
internal object StringEncoder : (String) -> ByteArray {
    /**
     * An empty string gives an empty array, and non-ASCII characters take several bytes each.
     */
    override fun invoke(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)
}

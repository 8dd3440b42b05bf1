package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [ByteArray] to itself: the bytes are stored as they are.
 */
internal class ByteArrayMapper : TypedMapperTemplate<ByteArray>({ it }, { it })

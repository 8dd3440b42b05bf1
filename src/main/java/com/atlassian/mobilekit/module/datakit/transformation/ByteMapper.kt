package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Byte] to bytes with [ByteEncoder] and back with [ByteDecoder].
 */
internal class ByteMapper : TypedMapperTemplate<Byte>(ByteEncoder, ByteDecoder)

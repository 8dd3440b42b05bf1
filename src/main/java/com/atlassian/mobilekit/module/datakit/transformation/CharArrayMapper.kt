package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [CharArray] to bytes with [CharArrayEncoder] and back with [CharArrayDecoder].
 */
internal class CharArrayMapper : TypedMapperTemplate<CharArray>(CharArrayEncoder, CharArrayDecoder)

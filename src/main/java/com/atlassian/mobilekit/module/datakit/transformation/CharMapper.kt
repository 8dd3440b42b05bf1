package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Char] to bytes with [CharEncoder] and back with [CharDecoder].
 */
internal class CharMapper : TypedMapperTemplate<Char>(CharEncoder, CharDecoder)

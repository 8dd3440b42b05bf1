package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Short] to bytes with [ShortEncoder] and back with [ShortDecoder].
 */
internal class ShortMapper : TypedMapperTemplate<Short>(ShortEncoder, ShortDecoder)

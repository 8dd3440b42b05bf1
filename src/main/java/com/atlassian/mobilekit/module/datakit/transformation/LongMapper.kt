package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Long] to bytes with [LongEncoder] and back with [LongDecoder].
 */
internal class LongMapper : TypedMapperTemplate<Long>(LongEncoder, LongDecoder)

package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [LongArray] to bytes with [LongArrayEncoder] and back with [LongArrayDecoder].
 */
internal class LongArrayMapper : TypedMapperTemplate<LongArray>(LongArrayEncoder, LongArrayDecoder)

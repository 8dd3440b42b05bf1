package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [ShortArray] to bytes with [ShortArrayEncoder] and back with [ShortArrayDecoder].
 */
internal class ShortArrayMapper : TypedMapperTemplate<ShortArray>(ShortArrayEncoder, ShortArrayDecoder)

package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Boolean] to bytes with [BooleanEncoder] and back with [BooleanDecoder].
 */
internal class BooleanMapper : TypedMapperTemplate<Boolean>(BooleanEncoder, BooleanDecoder)

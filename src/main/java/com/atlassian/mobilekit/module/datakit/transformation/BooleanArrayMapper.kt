package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [BooleanArray] to bytes with [BooleanArrayEncoder] and back with [BooleanArrayDecoder].
 */
internal class BooleanArrayMapper : TypedMapperTemplate<BooleanArray>(BooleanArrayEncoder, BooleanArrayDecoder)

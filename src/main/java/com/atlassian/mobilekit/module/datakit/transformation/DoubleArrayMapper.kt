package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [DoubleArray] to bytes with [DoubleArrayEncoder] and back with [DoubleArrayDecoder].
 */
internal class DoubleArrayMapper : TypedMapperTemplate<DoubleArray>(DoubleArrayEncoder, DoubleArrayDecoder)

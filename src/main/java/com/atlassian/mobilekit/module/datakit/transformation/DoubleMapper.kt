package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Double] to bytes with [DoubleEncoder] and back with [DoubleDecoder].
 */
internal class DoubleMapper : TypedMapperTemplate<Double>(DoubleEncoder, DoubleDecoder)

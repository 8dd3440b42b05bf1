package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Float] to bytes with [FloatEncoder] and back with [FloatDecoder].
 */
internal class FloatMapper : TypedMapperTemplate<Float>(FloatEncoder, FloatDecoder)

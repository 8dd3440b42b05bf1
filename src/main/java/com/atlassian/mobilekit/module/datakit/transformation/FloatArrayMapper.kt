package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [FloatArray] to bytes with [FloatArrayEncoder] and back with [FloatArrayDecoder].
 */
internal class FloatArrayMapper : TypedMapperTemplate<FloatArray>(FloatArrayEncoder, FloatArrayDecoder)

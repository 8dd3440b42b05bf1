package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [IntArray] to bytes with [IntArrayEncoder] and back with [IntArrayDecoder].
 */
internal class IntArrayMapper : TypedMapperTemplate<IntArray>(IntArrayEncoder, IntArrayDecoder)

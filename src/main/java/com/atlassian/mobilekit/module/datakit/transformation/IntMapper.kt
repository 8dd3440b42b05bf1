package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [Int] to bytes with [IntEncoder] and back with [IntDecoder].
 */
internal class IntMapper : TypedMapperTemplate<Int>(IntEncoder, IntDecoder)

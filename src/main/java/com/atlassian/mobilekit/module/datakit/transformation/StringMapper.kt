package com.atlassian.mobilekit.module.datakit.transformation

/**
 * Maps [String] to bytes with [StringEncoder] and back with [StringDecoder].
 */
internal class StringMapper : TypedMapperTemplate<String>(StringEncoder, StringDecoder)

package com.atlassian.mobilekit.module.datakit.transformation

import java.io.Serializable

/**
 * Maps [Serializable] objects to bytes with Java serialization.
 */
internal class SerializableMapper : TypedMapperTemplate<Serializable>(SerializableEncoder, SerializableDecoder)

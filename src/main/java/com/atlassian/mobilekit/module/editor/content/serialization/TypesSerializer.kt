/*
 * Decodes a Type from a string field that may be null. Any string is passed to Type.from, and a
 * null from either step falls back to Type.UNKNOWN, so the result is never null. Encoding throws.
 */
package com.atlassian.mobilekit.module.editor.content.serialization

import com.atlassian.mobilekit.module.editor.content.Type
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TypesSerializer : KSerializer<Type> {

    override val descriptor = PrimitiveSerialDescriptor(
        serialName = "com.atlassian.mobilekit.module.editor.content.Type",
        kind = PrimitiveKind.STRING
    )

    /**
     * Falling back to UNKNOWN keeps an explicit null consistent with the surrogate's default for a
     * missing type key.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeNullableSerializableValue(String.serializer().nullable)?.let { Type.from(it) } ?: Type.UNKNOWN

    override fun serialize(encoder: Encoder, value: Type) {
        throw UnsupportedOperationException()
    }
}

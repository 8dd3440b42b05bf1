/*
 * Decodes a SubType from a string field that may be null. A JSON null gives null without looking
 * up a SubType; any other string is passed to SubType.from. Encoding throws.
 */
package com.atlassian.mobilekit.module.editor.content.serialization

import com.atlassian.mobilekit.module.editor.content.SubType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SubTypeSerializer : KSerializer<SubType?> {

    override val descriptor = PrimitiveSerialDescriptor(
        serialName = "com.atlassian.mobilekit.module.editor.content.SubType",
        kind = PrimitiveKind.STRING
    )

    /**
     * For example, "x" becomes SubType.from("x"), while null stays null, which matches the
     * surrogate's default for a missing key.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeNullableSerializableValue(String.serializer().nullable)?.let { SubType.from(it) }

    override fun serialize(encoder: Encoder, value: SubType?) {
        throw UnsupportedOperationException()
    }
}

/*
 * Encodes a mark type as a string primitive, so a mark's type reads and writes as a bare word such
 * as "em" rather than an object. Decoding hands the string to MarkType.from, and encoding writes
 * the label.
 */
package com.atlassian.mobilekit.module.editor.content.serialization

import com.atlassian.mobilekit.module.editor.content.MarkType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A mark type travels as its label, e.g. "em". Labels MarkType.from doesn't know decode as UNKNOWN.
 */
object MarkTypesSerializer : KSerializer<MarkType> {

    override val descriptor = PrimitiveSerialDescriptor(
        serialName = "com.atlassian.mobilekit.module.editor.content.MarkType",
        kind = PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): MarkType = MarkType.from(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: MarkType) {
        encoder.encodeString(value.label)
    }
}

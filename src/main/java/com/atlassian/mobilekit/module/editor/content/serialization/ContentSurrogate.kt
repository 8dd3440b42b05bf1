/*
 * Describes the shape of one content node as it is decoded. Every field has a default, so a node
 * with missing keys still decodes, with an UNKNOWN type and null for everything else.
 */
package com.atlassian.mobilekit.module.editor.content.serialization

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Mark
import com.atlassian.mobilekit.module.editor.content.SubType
import com.atlassian.mobilekit.module.editor.content.Type
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Content")
internal class ContentSurrogate(
    @Serializable(with = TypesSerializer::class) val type: Type = Type.UNKNOWN,
    val content: List<Content>? = null,
    val attrs: Map<String, @Contextual Any?>? = null,
    val text: String? = null,
    val marks: List<Mark>? = null,
    val version: Int? = null,
    @Serializable(with = SubTypeSerializer::class) val subType: SubType? = null,
)

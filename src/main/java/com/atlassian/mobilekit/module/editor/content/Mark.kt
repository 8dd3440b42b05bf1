/*
 * Represents one formatting mark: a MarkType plus an optional attribute map, which stays null
 * until the first putAttr. Both Gson and kotlinx.serialization serialize the map under the name
 * attrs.
 */
package com.atlassian.mobilekit.module.editor.content

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Mark private constructor(
    @JsonAdapter(MarksGsonAdapter::class)
    val type: MarkType,
    @SerializedName("attrs")
    @SerialName("attrs")
    private var attrsMutable: MutableMap<String, @Contextual Any?>? = null
) {

    companion object {
        /**
         * Attribute values are non-null; Kotlin rejects a null value here.
         */
        fun mark(type: MarkType, key: String, value: Any) = Mark(type).apply {
            putAttr(key, value)
        }

        fun mark(type: MarkType) = Mark(type)
    }

    val attrs: Map<String, Any?>?
        get() = attrsMutable

    internal fun putAttr(key: String, value: Any) {
        if (attrsMutable == null) attrsMutable = hashMapOf()
        this.attrsMutable!![key] = value
    }

    /**
     * Equality and hashCode use only type, so two LINK marks with different attrs are equal and
     * collapse to one in a set.
     */
    override fun equals(other: Any?): Boolean {
        return (
            this === other ||
                (other != null && javaClass == other.javaClass && type == (other as Mark).type)
            )
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "Mark{type=$type, attrs=$attrsMutable}"
    }
}

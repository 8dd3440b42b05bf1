/*
 * Lists the subtype values, serialized through SubTypeSerializer, and resolves a string to one of
 * them.
 */
package com.atlassian.mobilekit.module.editor.content

import com.atlassian.mobilekit.module.editor.content.serialization.SubTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = SubTypeSerializer::class)
enum class SubType(val label: String) {
    TASKUPDATED("taskUpdated");

    companion object {
        fun from(label: String): SubType? {
            SubType.values().forEach {
                // Compares against the constant's name, not its label, ignoring case, so
                // "taskUpdated" finds TASKUPDATED; no match returns null.
                if (it.name.equals(label, true)) {
                    return it
                }
            }
            return null
        }
    }
}

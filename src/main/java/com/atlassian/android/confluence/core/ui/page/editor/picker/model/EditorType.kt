/*
 * Lists the editor types; their order matters because ordinals are persisted.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.model

enum class EditorType {
    LEGACY,
    LATEST;

    companion object {
        fun fromOrdinal(ordinal: Int) = enumValues<EditorType>()[ordinal]
    }
}

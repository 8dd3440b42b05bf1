/*
 * Lists the mark kinds, each with a text label, and maps a label back to its constant.
 */
package com.atlassian.mobilekit.module.editor.content

import com.atlassian.mobilekit.module.editor.content.serialization.MarkTypesSerializer
import kotlinx.serialization.Serializable

@Serializable(with = MarkTypesSerializer::class)
enum class MarkType(val label: String) {
    STRONG("strong"),
    EM("em"),
    PLAIN("plain"),
    CODE("code"),
    LINK("link"),
    TEXTCOLOR("textColor"),
    UNDERLINE("underline"),
    STRIKE("strike"),
    SUBSUP("subsup"),
    UNKNOWN("unknown"),
    ACTION("action"),
    ANNOTATION("annotation"),
    INDENTATION("indentation"),
    CONFLUENCEINLINECOMMENT("confluenceInlineComment"),
    BREAKOUT("breakout"),
    ALIGNMENT("alignment");

    companion object {
        /**
         * Matching ignores case and falls back to UNKNOWN: Strong gives STRONG, and an unlisted
         * label gives UNKNOWN. A new constant must also be added to the editable-content mark
         * check.
         */
        fun from(label: String): MarkType {
            return MarkType.values().firstOrNull {
                it.label.equals(label, true)
            } ?: MarkType.UNKNOWN
        }
    }
}

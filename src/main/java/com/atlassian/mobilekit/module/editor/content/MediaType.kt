/*
 * Known media kinds; from matches a label ignoring case, so FILE gives FILE and anything unlisted
 * gives UNKNOWN.
 */
package com.atlassian.mobilekit.module.editor.content

enum class MediaType(val label: String) {
    FILE("file"),
    UNKNOWN("unknown");

    companion object {
        fun from(label: String): MediaType {
            return MediaType.values().firstOrNull {
                it.label.equals(label, true)
            } ?: MediaType.UNKNOWN
        }
    }
}

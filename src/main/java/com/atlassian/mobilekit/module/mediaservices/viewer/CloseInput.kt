/*
 * The entries use lower-case names because the names themselves are the values used.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * How the viewer was closed; the name is what analytics report.
 */
@Suppress("EnumEntryName")
enum class CloseInput {
    closeButton,
    backButton
}

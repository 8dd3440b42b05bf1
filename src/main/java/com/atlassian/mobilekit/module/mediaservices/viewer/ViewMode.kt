/*
 * Two viewer display states; the lowercase entry names are the reported values, which is why the
 * naming check is suppressed.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * Whether the viewer shows its bars or only the media; the name is what analytics report.
 */
@Suppress("EnumEntryName")
enum class ViewMode {
    fullscreen,
    normal
}

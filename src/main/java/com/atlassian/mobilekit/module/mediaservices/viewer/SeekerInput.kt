/*
 * Labels how a seek bar change happened; each lowercase entry name is the value that gets
 * reported.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * How the playback position was changed on the seek bar; the name is what analytics report.
 */
@Suppress("EnumEntryName")
enum class SeekerInput {
    dragged,
    clicked
}

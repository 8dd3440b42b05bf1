package com.atlassian.mobilekit.module.mediaservices.viewer

/**
 * A playback position: [absolute] in milliseconds, and [relative] as the duration divided by the
 * position (so 4 means a quarter of the way in).
 */
data class PlaybackTime(val absolute: Long, val relative: Int)

/*
 * Shared MediaItem object whose media type is UNKNOWN, used where no real item exists.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem

internal object UnknownMediaItem: MediaItem(
    mediaType = MediaData.Type.UNKNOWN
)

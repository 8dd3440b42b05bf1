/*
 * Base of the existing media items: each subclass passes its type once, and the id stays null
 * unless a subclass overrides it.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model

import java.io.Serializable

/**
 * An existing media item of some [MediaData.Type]. Items are serializable so that screens can keep
 * them in their saved state.
 */
abstract class MediaItem(private val mediaType: MediaData.Type) : MediaData, Serializable {

    /**
     * The item's id on the media API; null for an item that has none, such as an unknown one.
     */
    open val id: String?
        get() = null

    override fun getType(): MediaData.Type = mediaType
}

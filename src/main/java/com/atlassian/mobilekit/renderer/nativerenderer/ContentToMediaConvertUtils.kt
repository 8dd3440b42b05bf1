/*
 * Builds a MediaItemConfiguration from a media node's attributes. The id, collection, occurrence
 * key and type are read as strings, and the href of the first LINK mark becomes the file's link.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.editor.content.MediaType
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration

fun MediaItemConfiguration(content: Content): MediaItemConfiguration {
    val id = Content.getAttrOrEmptyString(content, "id")
    val collection = Content.getAttrOrEmptyString(content, "collection")
    val occurrenceKey = Content.getAttrOrEmptyString(content, "occurrenceKey")
    val mediaTypeRaw = Content.getAttrOrEmptyString(content, "type")
    // Only the first LINK mark counts; a missing mark, a missing href or a non-string href all
    // give a null link.
    val link = content.marks?.find { it.type == MarkType.LINK }?.attrs?.get("href") as? String

    // Only the FILE media type yields a MediaFile; every other type is logged and mapped to
    // UnknownMediaItem, while the collection and occurrence key are still passed through.
    val mediaType = MediaType.from(mediaTypeRaw)
    val mediaItem =
        when (mediaType) {
            MediaType.FILE ->
                MediaFile(id).apply {
                    setLink(link)
                }
            else -> {
                Sawyer.safe.e(
                    "ContentToMediaConvertUtils",
                    "Unsupported media type: $mediaTypeRaw",
                )
                UnknownMediaItem
            }
        }

    return MediaItemConfiguration(mediaItem, MediaCollection(collection), occurrenceKey)
}

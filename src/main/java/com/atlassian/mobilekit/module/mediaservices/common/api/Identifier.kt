package com.atlassian.mobilekit.module.mediaservices.common.api

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration

/**
 * Conversions between the legacy item identifier ([MediaItemConfiguration]) and [FileLocator].
 */

/**
 * The locator of the configured item; an empty collection name counts as no collection.
 */
fun MediaItemConfiguration.toFileLocator(): FileLocator = FileLocator(
    id = FileId(mediaItemId),
    collectionName = mediaCollection?.name?.takeIf { it.isNotEmpty() }?.let { CollectionName(it) },
    occurrenceKey = occurrenceKey
)

/**
 * A configuration for the file the locator points at.
 */
fun fromFileLocator(locator: FileLocator): MediaItemConfiguration = MediaItemConfiguration(
    MediaFile(locator.id.value),
    locator.collectionName?.let { MediaCollection(it.toString()) },
    locator.occurrenceKey
)

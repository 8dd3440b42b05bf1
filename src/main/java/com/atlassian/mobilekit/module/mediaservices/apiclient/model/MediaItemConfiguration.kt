/*
 * Wraps one document reference to an item and turns its nullable parts into strings a document can
 * hold directly.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model

import java.io.Serializable

/**
 * An existing item as a document references it: the item, the collection it is read through and
 * the occurrence key of this reference. Serializable, so screens keep it in their saved state.
 */
class MediaItemConfiguration @JvmOverloads constructor(
    val mediaItem: MediaItem,
    val mediaCollection: MediaCollection? = null,
    val occurrenceKey: String? = null
) : Serializable {

    /**
     * The type name documents use for the item, e.g. "file".
     */
    val mediaItemType: String
        get() = mediaItem.type.value

    /**
     * Empty when the item has no id, as for any item whose id getter is not overridden.
     */
    val mediaItemId: String
        get() = mediaItem.id.orEmpty()

    /**
     * A null collection and a collection with a null name both give an empty string.
     */
    val mediaCollectionNameOrEmptyString: String
        get() = mediaCollection?.name.orEmpty()

    val occurrenceKeyOrEmptyString: String
        get() = occurrenceKey.orEmpty()

    /**
     * Two configurations are equal when item, collection and occurrence key all are equal;
     * hashCode hashes the same three values in a list, so it agrees with this.
     */
    override fun equals(other: Any?): Boolean =
        other is MediaItemConfiguration &&
            other.mediaItem == mediaItem &&
            other.mediaCollection == mediaCollection &&
            other.occurrenceKey == occurrenceKey

    override fun hashCode(): Int = listOf(mediaItem, mediaCollection, occurrenceKey).hashCode()
}

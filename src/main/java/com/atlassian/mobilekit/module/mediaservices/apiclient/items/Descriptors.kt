/*
 * Builds the items call's request body from file locators, one file descriptor per locator, in the
 * same order.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator

/**
 * Body of the items call: which items to describe, {"descriptors": [{"type": "file", "id": ...,
 * "collection": ..., "occurrenceKey": ...}]}.
 */
@Keep
internal class Descriptors(val descriptors: List<Descriptor>) {

    @Keep
    class Descriptor(
        val type: String,
        val id: String,
        val collection: String?,
        val occurrenceKey: String?
    )

    companion object {
        fun of(locators: List<FileLocator>) = Descriptors(
            locators.map {
                // A missing collection or occurrence key is sent as null; the collection name is
                // sent as its string form.
                Descriptor("file", it.id.value, it.collectionName?.toString(), it.occurrenceKey)
            }
        )
    }
}

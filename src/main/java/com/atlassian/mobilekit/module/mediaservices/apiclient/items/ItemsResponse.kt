/*
 * Lenient JSON model of the items answer, turned into MediaFile values by toMediaFiles. Any field
 * missing from an item gets a default there: empty name, size 0, "unknown/unknown" mime type,
 * UNKNOWN media type, PENDING status and no artifacts.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaType

/**
 * JSON answer of the items call: {"data": {"items": [{"id", "type", "collection", "details":
 * {"name", "size", "mimeType", "mediaType", "processingStatus", "artifacts": {name: {"url",
 * "processingStatus"}}}}]}}. Every field may be missing; [toMediaFiles] fills in defaults.
 */
@Keep
internal class ItemsResponse(val data: Data?) {

    @Keep
    class Data(val items: List<Item>?)

    @Keep
    class Item(val id: String?, val type: String?, val collection: String?, val details: Details?)

    @Keep
    class Details(
        val name: String?,
        val size: Long?,
        val mimeType: String?,
        val mediaType: String?,
        val processingStatus: String?,
        val artifacts: Map<String, Artifact>?
    )

    @Keep
    class Artifact(val url: String?, val processingStatus: String?)

    /**
     * The file items with an id; other item types are left out.
     */
    fun toMediaFiles(): List<MediaFile> = data?.items.orEmpty()
        .filter { it.id != null && (it.type == null || it.type == "file") }
        .map { item ->
            val details = item.details
            // item.id cannot be null here, because the filter keeps only items with an id. An item
            // with no type counts as a file: {"id": "b"} becomes a file with all defaults, while
            // {"id": "c", "type": "collection"} is dropped. Artifacts without a url are dropped
            // before their url is read.
            MediaFile(
                id = item.id!!,
                collection = item.collection,
                details = MediaFile.Details(
                    name = details?.name.orEmpty(),
                    size = details?.size ?: 0L,
                    mimeType = details?.mimeType ?: "unknown/unknown",
                    mediaType = MediaType.from(details?.mediaType),
                    processingStatus = MediaFile.ProcessingStatus.from(details?.processingStatus),
                    artifacts = details?.artifacts.orEmpty()
                        .filterValues { it.url != null }
                        .mapValues { (_, artifact) ->
                            MediaFile.Artifact(artifact.url!!, MediaFile.ProcessingStatus.from(artifact.processingStatus))
                        }
                )
            )
        }
}

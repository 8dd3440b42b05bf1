/*
 * Wraps a MediaFile's metadata with its locator, copying the detail fields at construction and
 * choosing which artifact, if any, should be previewed. Other code assigns the downloaded local
 * files later, and the readiness flags report whether they have been set.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import com.atlassian.mobilekit.fabric.syntaxhighlighting.ComputeLexems
import com.atlassian.mobilekit.fabric.syntaxhighlighting.fileExtension
import com.atlassian.mobilekit.module.datakit.units.KiB
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaType
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import java.io.File

class MediaViewerItem(
    val fileLocator: FileLocator,
    private val mediaFile: MediaFile,
    internal val codePresenterEnabled: Boolean
) {
    val id = mediaFile.id

    val name = mediaFile.details.name
    val mediaType = mediaFile.details.mediaType
    val size = mediaFile.details.size
    val mimeType = mediaFile.details.mimeType
    val processingStatus = mediaFile.details.processingStatus

    /**
     * This is computed once, during construction. It must stay below mediaType, name and size,
     * because property initializers run in order and the selection reads those fields.
     */
    val mediaViewable = determinePreferredViewable()

    /**
     * Reading either lateinit file before it is assigned throws, so check isFileReady or
     * isOriginalFileReady first.
     */
    lateinit var file: File
    lateinit var originalFile: File

    val isFileReady get() = ::file.isInitialized
    val isOriginalFileReady get() = ::originalFile.isInitialized

    private fun determinePreferredViewable(): MediaViewable? {
        // Candidates are listed in order of preference, and the first one present in the artifacts
        // wins; for example, a video that has only video_640.mp4 gets that artifact. A DOC that
        // qualifies as code returns OriginalFile and skips the artifact lookup, and other media
        // types yield null.
        val sources: List<String> = when (mediaType) {
            MediaType.IMAGE -> listOf("image.png", "image.jpg")
            MediaType.DOC -> {
                if (shouldReadAsCode()) return OriginalFile()
                else listOf("document.pdf")
            }
            MediaType.AUDIO -> listOf("audio.mp3")
            MediaType.VIDEO -> listOf("video_1280.mp4", "video_640.mp4")
            else -> emptyList()
        }

        fun findArtifact(from: String): NamedArtifact? {
            return mediaFile.details.artifacts[from]?.let { artifact -> NamedArtifact(from, artifact) }
        }

        return sources.mapNotNull(::findArtifact).firstOrNull()
    }

    /**
     * All three conditions must hold. The limit is 100 KiB in bytes, so a supported file just
     * above it falls back to the document.pdf artifact.
     */
    fun shouldReadAsCode() = ComputeLexems.supports(fileExtension(name)) &&
        size <= MAX_CODE_FILE_PREVIEW_SIZE &&
        codePresenterEnabled

    companion object {
        val MAX_CODE_FILE_PREVIEW_SIZE = 100.KiB.toBytes
    }
}

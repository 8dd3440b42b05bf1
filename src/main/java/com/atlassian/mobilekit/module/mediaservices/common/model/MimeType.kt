/*
 * Turns a filename into a MIME type string and sorts MIME strings into MediaType categories.
 * getMimeType takes the text after the last dot, asks the platform MimeTypeMap first, then a small
 * fixed table, and otherwise answers "unknown/unknown". getMediaType checks exact membership in
 * four private allow sets, so a type getMimeType can return, such as "image/tiff", may still end
 * up UNKNOWN.
 */
package com.atlassian.mobilekit.module.mediaservices.common.model

import android.webkit.MimeTypeMap

import com.atlassian.mobilekit.infrastructure.logging.Sawyer

object MimeType {

    private const val TAG: String = "MimeType"

    /**
     * Set lookups are exact and case-sensitive, and no entry appears in two sets, so the check
     * order in getMediaType never changes the result.
     */
    private val SUPPORTED_IMAGES = setOf(
        "image/bmp",
        "image/x-bmp",
        "image/x-ms-bmp",
        "image/jpeg",
        "image/webp",
        "image/gif",
        "image/png",
        "image/web",
    )

    private val SUPPORTED_VIDEOS = setOf(
        "video/mp4",
        "video/3gpp",
        "video/3gpp2",
    )

    private val SUPPORTED_AUDIOS = setOf(
        "audio/mp3",
        "audio/x-midi",
        "audio/midi",
        "audio/mpeg",
        "audio/MPA",
        "audio/mpa-robust",
        "audio/vnd.wave",
        "audio/wav",
        "audio/wave",
        "audio/x-wav",
        "audio/3gpp",
    )

    private val SUPPORTED_APPLICATIONS = setOf(
        "application/pdf",
    )

    enum class MediaType(val string: String) {
        DOCUMENT("doc"),
        ARCHIVE("archive"),
        VIDEO("video"),
        AUDIO("audio"),
        IMAGE("image"),
        UNKNOWN("unknown");

        val isViewableFromRemote: Boolean
            get() = when (this) {
                VIDEO -> true
                AUDIO -> true
                else -> false
            }

        val isNotSupported: Boolean
            get() = when (this) {
                ARCHIVE -> true
                UNKNOWN -> true
                else -> false
            }
    }

    @JvmStatic
    fun getMimeType(filename: String?): String {
        Sawyer.safe.d(TAG, "Getting MimeType")

        // A dotless name like "README" stops here; "notes." passes this check and yields an empty
        // extension.
        if (filename == null || !filename.contains(".")) {
            return "unknown/unknown"
        }
        // Only the last segment counts: "backup.tar.gz" gives "gz"; the fallback table below
        // matches lowercase spellings only.
        val extension = filename.substringAfterLast('.')

        val myMime = MimeTypeMap.getSingleton()
        val mimeType = if (myMime.hasExtension(extension)) {
            // The non-null assertion holds because hasExtension has just answered true for this
            // extension.
            myMime.getMimeTypeFromExtension(extension)!!
        } else {
            when (extension) {
                "ai" -> "application/vnd.adobe.illustrator"
                "ps" -> "application/postscript"
                "eps" -> "image/x-eps"
                "tiff" -> "image/tiff"
                "tif" -> "image/tiff"
                "psd" -> "image/photoshop"
                "wp" -> "application/vnd.wordperfect"
                "wp4" -> "application/vnd.wordperfect"
                "wp5" -> "application/vnd.wordperfect"
                "wp6" -> "application/vnd.wordperfect"
                "wp7" -> "application/vnd.wordperfect"
                "wpd" -> "application/vnd.wordperfect"
                "mkv" -> "video/x-matroska"
                "webp" -> "image/webp"
                else -> "unknown/unknown"
            }
        }
        return mimeType
    }

    /**
     * This is a substring test, not a prefix test: "image/png" is true, but "image/gif" (left to
     * isConvertedToGif) and "image/x-eps" are false.
     */
    fun isConvertedToImage(mimeType: String): Boolean = mimeType.contains("image/") &&
        mimeType != "image/x-eps" && !isConvertedToGif(mimeType)

    fun isConvertedToGif(mimeType: String): Boolean = mimeType == "image/gif"

    fun isConvertedToVideo(mimeType: String): Boolean = mimeType.contains("video/")

    fun isConvertedToAudio(mimeType: String): Boolean = mimeType.contains("audio/")

    /**
     * Example: "image/webp" gives IMAGE, "video/x-matroska" from the fallback table gives UNKNOWN,
     * and null gives UNKNOWN.
     */
    fun getMediaType(mimeType: String?): MediaType {
        return when {
            mimeType == null -> MediaType.UNKNOWN
            SUPPORTED_APPLICATIONS.contains(mimeType) -> MediaType.DOCUMENT
            SUPPORTED_AUDIOS.contains(mimeType) -> MediaType.AUDIO
            SUPPORTED_VIDEOS.contains(mimeType) -> MediaType.VIDEO
            SUPPORTED_IMAGES.contains(mimeType) -> MediaType.IMAGE
            else -> MediaType.UNKNOWN
        }
    }
}

/*
 * Reads the pixel width and height of an image or video upload item, swapping them when the media
 * is stored rotated by a quarter turn so the result matches how it is shown. Images are measured
 * by decoding only the bitmap bounds, and their EXIF orientation is checked for file URIs. Videos
 * are measured from MediaMetadataRetriever keys. Both return null for a non-matching MIME type, an
 * unreadable source or a zero size.
 */
package com.atlassian.mobilekit.module.mediaservices.util

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem

object DimensionExtractor {
    data class Dimension(val width: Number, val height: Number)

    @JvmStatic
    fun imageDimensionsFromMediaUploadItem(
        context: Context,
        mediaUploadItem: MediaUploadItem
    ): Dimension? {
        if (!mediaUploadItem.mimeType.startsWith("image/")) {
            return null
        }
        return BitmapFactory.Options().run {
            // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
            inJustDecodeBounds = true
            // Any exception while opening or decoding the stream returns null. A null stream skips
            // decoding and leaves both sizes at zero, which the check below also turns into null.
            runCatching {
                mediaUploadItem.getInputStream(context)?.use { stream ->
                    BitmapFactory.decodeStream(
                        stream,
                        null,
                        this
                    )
                }
            }.getOrElse { return null }
            if (outWidth == 0 && outHeight == 0) {
                return null
            }
            // For example, a 4000x3000 photo tagged ROTATE_90 yields Dimension(3000, 4000).
            if (isImageRotated(mediaUploadItem)) {
                Dimension(outHeight, outWidth)
            } else {
                Dimension(outWidth, outHeight)
            }
        }
    }

    @JvmStatic
    fun videoDimensionsFromMediaUploadItem(
        context: Context,
        mediaUploadItem: MediaUploadItem
    ): Dimension? {
        if (!mediaUploadItem.mimeType.startsWith("video/")) {
            return null
        }
        val mediaMetadataRetriever = MediaMetadataRetriever()

        try {
            // Unreadable or unsupported sources surface here as runtime exceptions.
            mediaMetadataRetriever.setDataSource(context, mediaUploadItem.uri)
        } catch (e: RuntimeException) {
            return null
        }
        val dimensionX = extractMetadata(
            mediaMetadataRetriever,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
        )
        val dimensionY = extractMetadata(
            mediaMetadataRetriever,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
        )

        // Keys absent from the metadata read as 0 through extractMetadata.
        if (dimensionX == 0 && dimensionY == 0) {
            return null
        }

        val rotationDegrees = extractMetadata(
            mediaMetadataRetriever,
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
        )

        mediaMetadataRetriever.release()
        // Only quarter turns swap the axes; a 180 degree rotation keeps width and height as they
        // are.
        return if (rotationDegrees == 90 || rotationDegrees == 270) {
            Dimension(dimensionY, dimensionX)
        } else {
            Dimension(dimensionX, dimensionY)
        }
    }

    private fun extractMetadata(mediaMetadataRetriever: MediaMetadataRetriever, key: Int): Int {
        // A missing value is parsed as "0"; a non-numeric value would throw NumberFormatException.
        return Integer.valueOf(mediaMetadataRetriever.extractMetadata(key) ?: "0")
    }

    private fun isImageRotated(mediaUploadItem: MediaUploadItem): Boolean {
        // Only file-scheme URIs give a path that ExifInterface can open; any other URI counts as
        // unrotated.
        val imagePath = mediaUploadItem.uri?.takeIf { uri ->
            "file" == uri.scheme
        }?.path ?: return false
        val exifInterface = ExifInterface(imagePath)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        return (
            orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                orientation == ExifInterface.ORIENTATION_ROTATE_270
            )
    }
}

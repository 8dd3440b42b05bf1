/*
 * Tells the file-scheme screenshot apart from content-URI attachments and deletes its file;
 * deleteScreenshot goes through isScreenshot, so only file URIs with a path are ever deleted.
 */
package com.atlassian.mobilekit.module.core.utils

import android.content.ContentResolver
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import java.io.File

/**
 * Helpers for attachments that are screenshots. Picked media come as content URIs; the feedback
 * screenshot is the only attachment referenced by a file path.
 */
object MediaUriExtensions {

    /**
     * True when the attachment points at a local file, i.e. it is the stored screenshot.
     */
    @JvmStatic
    fun isScreenshot(mediaUri: MediaUri): Boolean =
        mediaUri.uri.scheme == ContentResolver.SCHEME_FILE && mediaUri.uri.path != null

    /**
     * Deletes the screenshot's file. Returns false for attachments that are not screenshots or when
     * the file could not be deleted.
     */
    @JvmStatic
    fun deleteScreenshot(mediaUri: MediaUri): Boolean {
        if (!isScreenshot(mediaUri)) return false
        // The path is read again because the check inside isScreenshot gives no smart cast for a
        // value returned by a method call.
        val path = mediaUri.uri.path ?: return false
        // File.delete returns false when the file is already gone, so a second call for the same
        // screenshot returns false.
        return File(path).delete()
    }
}

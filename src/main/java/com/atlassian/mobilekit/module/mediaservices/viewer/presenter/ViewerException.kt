/*
 * Exception type that the viewer's fetch and render steps throw to say why a file could not be
 * shown. The message is always the reason's name, and the optional cause keeps the underlying
 * error. The JvmOverloads constructor gives Java callers three forms: a reason alone, a reason
 * with an item, or all three arguments.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem

/**
 * A file the viewer cannot show, and why; the reason's name is what analytics report. The file's
 * item comes along when it was described, so it can still be downloaded.
 */
class ViewerException @JvmOverloads constructor(
    val reason: Reason,
    val mediaViewerItem: MediaViewerItem? = null,
    cause: Throwable? = null
) : Exception(reason.name, cause) {

    /**
     * Each constant's name becomes the exception message, so renaming a constant changes the
     * values that are reported.
     */
    enum class Reason {
        /** The device is offline. */
        NO_CONNECTIVITY,
        /** The file's details could not be had. */
        METADATA_FAILED,
        /** The server is still making the file's previews. */
        PROCESSING,
        /** The server could not make the file's previews. */
        PROCESSING_FAILED,
        /** There is no preview the viewer can show for this kind of file. */
        NOT_VIEWABLE,
        /** The preview could not be downloaded. */
        PREVIEW_FAILED,
        /** The preview was had but could not be shown. */
        RENDER_FAILED
    }
}

/*
 * Turns media viewer UI actions, file loading, downloads and code rendering into analytics events,
 * all sent through one screen tracker made at construction. UI-channel methods mostly attach a
 * viewMode that is read from the fullscreen manager at the moment of logging, so the value shows
 * the state at each event rather than at construction. File-related events build their attributes
 * by merging fileAttributes with extra keys using map plus, where a key on the right side replaces
 * the same key on the left. Operational-channel methods cover download, load and code-render
 * outcomes, and failures are reduced to a reason string by extractFailReason.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import com.atlassian.mobilekit.fabric.syntaxhighlighting.fileExtension
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianScreenTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.ViewerException

class MediaViewerEvents(
    atlassianUserTracking: AtlassianUserTracking,
    private val fullscreenManager: FullscreenManager
) {
    /**
     * Every event from this instance is tagged with this one fixed screen name.
     */
    private val tracking: AtlassianScreenTracking = atlassianUserTracking.screenTracker("mediaViewerModal")

    fun opened() {
        tracking.ui().apply {
            val event = action("opened", "mediaViewer")
            event.setAttributes(mapOf("viewMode" to getViewMode())).log()
        }
    }

    fun mediaScreenShown(mediaViewerItem: MediaViewerItem?) {
        tracking.apply {
            // Each call emits two events: a screen event with file attributes, which are empty
            // when the item is null, plus viewMode, and then a separate UI "shown" action that has
            // no attributes.
            log(fileAttributes(mediaViewerItem) + mapOf("viewMode" to getViewMode()), null)
            ui().apply {
                action("shown", "mediaScreen").log()
            }
        }
    }

    fun shareButtonClicked(mediaViewerItem: MediaViewerItem) {
        tracking.ui().apply {
            val event = action("clicked", "button")
            // Uses the same action, subject and attribute keys as downloadButtonClicked, so the
            // two button events have the same shape.
            event.setAttributes(fileAttributes(mediaViewerItem) + mapOf("viewMode" to getViewMode())).log()
        }
    }

    fun downloadButtonClicked(mediaViewerItem: MediaViewerItem) {
        tracking.ui().apply {
            val event = action("clicked", "button")
            event.setAttributes(fileAttributes(mediaViewerItem) + mapOf("viewMode" to getViewMode())).log()
        }
    }

    fun failedPreviewDownloadButtonClicked(mediaViewerItem: MediaViewerItem, throwable: Throwable) {
        tracking.ui().apply {
            val event = action("clicked", "button")
            // The reason comes from extractFailReason, so a throwable that is not a
            // ViewerException is also reported through Sawyer before it is logged here.
            event.setAttributes(
                fileAttributes(mediaViewerItem) + mapOf(
                    "reason" to extractFailReason(throwable),
                    "viewMode" to getViewMode()
                )
            ).log()
        }
    }

    fun closed(sessionDuration: Long, isLoaded: Boolean, closeInput: CloseInput) {
        tracking.ui().apply {
            val event = action("closed", "mediaViewer")
            // closeInput is recorded by its enum constant name, and the session duration is taken
            // as given in milliseconds.
            event.setAttributes(
                mapOf(
                    "isLoaded" to isLoaded,
                    "sessionDurationMsec" to sessionDuration,
                    "input" to closeInput.name,
                    "viewMode" to getViewMode()
                )
            ).log()
        }
    }

    fun nextFile() {
        // previousFile emits this same navigated/file event, also with no attributes.
        tracking.ui().action("navigated", "file").log()
    }

    fun enteredFullscreen() {
        tracking.ui().action("entered", "mediaViewer").log()
    }

    fun exitedFullscreen() {
        tracking.ui().action("exited", "mediaViewer").log()
    }

    fun previousFile() {
        tracking.ui().action("navigated", "file").log()
    }

    fun zoomedIn(zoomScale: Float) {
        tracking.ui().action("zoomed", "file").log()
    }

    fun zoomedOut(zoomScale: Float) {
        tracking.ui().action("zoomed", "file").log()
    }

    fun documentScrolled(mediaViewerItem: MediaViewerItem, pageCount: Int) {
        tracking.ui().apply {
            // pageCount and viewMode are added after the file keys, so they appear alongside
            // fileId, fileMimeType and the other file attributes.
            val attributes = fileAttributes(mediaViewerItem) + mapOf(
                "pageCount" to pageCount,
                "viewMode" to getViewMode()
            )
            val event = action("scrolled", "document")
            event.setAttributes(attributes).log()
        }
    }

    fun documentOverviewButtonClicked(mediaViewerItem: MediaViewerItem, pageCount: Int) {
        tracking.ui().apply {
            action("clicked", "button").log()
        }
    }

    fun playButtonClicked(mediaViewerItem: MediaViewerItem, playbackTime: PlaybackTime) {
        tracking.ui().apply {
            // Play and pause carry the file attributes plus the absolute and relative playback
            // time from avAttributes, but no viewMode.
            action("clicked", "button").setAttributes(fileAttributes(mediaViewerItem) + avAttributes(playbackTime)).log()
        }
    }

    fun pauseButtonClicked(mediaViewerItem: MediaViewerItem, playbackTime: PlaybackTime) {
        tracking.ui().apply {
            action("clicked", "button").setAttributes(fileAttributes(mediaViewerItem) + avAttributes(playbackTime)).log()
        }
    }

    fun audioVideoSeek(
        mediaViewerItem: MediaViewerItem,
        fromTime: PlaybackTime,
        toTime: PlaybackTime,
        input: SeekerInput
    ) {
        tracking.ui().apply {
            // Both ends of the seek are recorded in absolute and relative form, and the input is
            // recorded by its enum name.
            val attributes = fileAttributes(mediaViewerItem) + mapOf(
                "fromAbsoluteTime" to fromTime.absolute,
                "fromRelativeTime" to fromTime.relative,
                "toAbsoluteTime" to toTime.absolute,
                "toRelativeTime" to toTime.relative,
                "input" to input.name
            )
            val event = action("clicked", "seeker")
            event.setAttributes(attributes).log()
        }
    }

    fun fileDownloadCommenced(mediaViewerItem: MediaViewerItem) {
        tracking.operational().run {
            val event = action("commenced", "mediaDownload")
            event.setAttributes(fileAttributes(mediaViewerItem)).log()
        }
    }

    fun fileDownloadSucceeded(mediaViewerItem: MediaViewerItem) {
        tracking.operational().run {
            val event = action("downloadSucceeded", "mediaDownload")
            event.setAttributes(fileAttributes(mediaViewerItem)).log()
        }
    }

    fun fileDownloadFailed(
        mediaViewerItem: MediaViewerItem,
        reason: String
    ) {
        tracking.operational().apply {
            val event = action("downloadFailed", "mediaDownload")
            // The reason string is passed through unchanged and does not go through
            // extractFailReason.
            event.setAttributes(
                fileAttributes(mediaViewerItem) + mapOf(
                    "reason" to reason
                )
            ).log()
        }
    }

    fun fileLoadCommenced(fileId: String) {
        tracking.operational().action("commenced", "mediaFile").log()
    }

    fun fileLoadSucceeded(
        mediaViewerItem: MediaViewerItem,
        duration: Long
    ) {
        tracking.operational().apply {
            val attributes = fileAttributes(mediaViewerItem) + mapOf(
                "fileLoadTimeMsec" to duration
            )
            val event = action("loadSucceeded", "mediaFile")
            event.setAttributes(attributes).log()
        }
    }

    fun fileLoadFailed(throwable: Throwable, duration: Long) {
        tracking.operational().apply {
            val event = action("loadFailed", "mediaFile")
            // There is no item here, so the event carries only the reason and the elapsed
            // milliseconds and has no file keys.
            event.setAttributes(mapOf("reason" to extractFailReason(throwable), "fileLoadTimeMsec" to duration)).log()
        }
    }

    fun codePresenterShown(mediaViewerItem: MediaViewerItem, spansCount: Int) {
        tracking.ui().apply {
            // fileSize is already in fileAttributes; plus keeps the right-hand entry, which holds
            // the same value. The extension is derived from the item name.
            val attributes = fileAttributes(mediaViewerItem) + mapOf(
                "fileExtension" to fileExtension(mediaViewerItem.name),
                "fileSize" to mediaViewerItem.size,
                "spansComputed" to spansCount
            )
            val event = action("opened", "codePresenter")
            event.setAttributes(attributes).log()
        }
    }

    fun codePresenterFailure(mediaViewerItem: MediaViewerItem) {
        tracking.operational().apply {
            val attributes = fileAttributes(mediaViewerItem) + mapOf(
                "fileExtension" to fileExtension(mediaViewerItem.name),
                "fileSize" to mediaViewerItem.size
            )
            val event = action("renderFailed", "codePresenter")
            event.setAttributes(attributes).log()
        }
    }

    /**
     * A ViewerException maps to its reason's enum name. Any other throwable is reported as a wtf
     * and formatted as canonical class name, colon, message; for example, an IOException with
     * message "x" becomes "java.io.IOException:x", and a null message gives the text "null".
     */
    private fun extractFailReason(throwable: Throwable): String {
        return when (throwable) {
            is ViewerException -> throwable.reason.name
            else -> {
                Sawyer.safe.wtf("MediaViewerEvents", throwable, "unexpected non-fatal exception")

                "${throwable.javaClass.canonicalName}:${throwable.message}"
            }
        }
    }

    /**
     * A null item gives an empty map, so callers can still append their own keys with plus.
     */
    private fun fileAttributes(mediaViewerItem: MediaViewerItem?): Map<String, Any> =
        mediaViewerItem?.let {
            mapOf(
                "fileId" to it.id,
                "fileMediaType" to it.mediaType.name,
                "fileMimeType" to it.mimeType,
                "fileSize" to it.size,
                "fileSupported" to it.mediaType.isSupported()
            )
        } ?: emptyMap()

    private fun avAttributes(playbackTime: PlaybackTime): Map<String, Any> = mapOf(
        "absoluteTime" to playbackTime.absolute,
        "relativeTime" to playbackTime.relative
    )

    private fun getViewMode(): String {
        // isFullscreen is sampled on each call, so events logged while fullscreen report
        // "fullscreen".
        val viewMode: ViewMode = if (fullscreenManager.isFullscreen) {
            ViewMode.fullscreen
        } else {
            ViewMode.normal
        }

        return viewMode.name
    }
}

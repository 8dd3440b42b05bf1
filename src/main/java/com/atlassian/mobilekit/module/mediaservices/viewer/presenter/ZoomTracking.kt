/*
 * Turns zoom engine state into viewer events by remembering the last settled zoom and comparing
 * each new idle zoom against it.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter

import android.graphics.Matrix
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.otaliastudios.zoom.ZoomEngine

/**
 * Reports each finished pinch as zoomed in or out, with the zoom it ended at.
 */
internal fun ZoomEngine.trackZoom(mediaViewerEvents: MediaViewerEvents) {
    // Read once when the listener is attached, so the first idle is compared with the zoom the
    // content had at that moment; a gesture that only pans leaves the zoom equal and reports
    // nothing.
    var lastZoom = zoom
    addListener(object : ZoomEngine.Listener {
        override fun onUpdate(engine: ZoomEngine, matrix: Matrix) = Unit

        override fun onIdle(engine: ZoomEngine) {
            val zoom = engine.zoom
            when {
                zoom > lastZoom -> mediaViewerEvents.zoomedIn(zoom)
                zoom < lastZoom -> mediaViewerEvents.zoomedOut(zoom)
            }
            // Updated on every idle, equal or not, so the next gesture is compared with where this
            // one ended.
            lastZoom = zoom
        }
    })
}

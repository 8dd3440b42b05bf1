/*
 * Holds the viewer-wide graph, plus the static slot that passes it from MediaViewer.open to the
 * screen it starts.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger

/**
 * The viewer's object graph, alive while the viewer is open; each viewer screen gets its own
 * activity component from it.
 */
interface MediaViewerComponent {

    fun newMediaViewerActivityComponent(): MediaViewerActivityComponent.Builder

    /**
     * The graph of the viewer being opened, for the viewer screen to take its component from.
     */
    object Instance {
        /**
         * Volatile so a graph written by open is visible to the thread that reads it; null before
         * the first open.
         */
        @Volatile
        @JvmStatic
        var mediaViewerComponent: MediaViewerComponent? = null
    }
}

/*
 * Holds one fullscreen flag, starting at false, and calls each registered listener with the new
 * value whenever the flag changes.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter

/**
 * Whether the viewer shows the media alone (fullscreen) or with its bars, shared by the screen and
 * every page; listeners hear each change.
 */
class FullscreenManager {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    var isFullscreen: Boolean = false
        private set

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    fun setFullscreen(fullscreen: Boolean) {
        // Setting the current value again does nothing, so listeners hear only real changes.
        if (fullscreen == isFullscreen) return
        isFullscreen = fullscreen
        // A copy of the list is iterated so that a listener may add or remove listeners during the
        // call without a concurrent modification error.
        listeners.toList().forEach { it(fullscreen) }
    }

    fun toggle() = setFullscreen(!isFullscreen)
}

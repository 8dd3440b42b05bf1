package com.atlassian.mobilekit.module.mediaservices.viewer.presenter

import android.view.ViewGroup

/**
 * Shows one state of a viewer page (loading, a file of some kind, an error) in the page's
 * container.
 */
interface Presenter {

    /**
     * Adds this presenter's views to [container] and fills them; may suspend while content is read.
     */
    suspend fun present(container: ViewGroup)

    /**
     * Frees what the views hold (players, bitmaps) once the page shows something else.
     */
    fun release() {}
}

/*
 * Opens the hub's video camera, then tracks it as a camera opening with the fixed input method
 * "insertMenu".
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.editor.media.MediaServicesHub

internal class InsertVideoFromCameraAction(private val view: EditorLightView) : (MediaServicesHub) -> Unit {
    override fun invoke(it: MediaServicesHub) {
        it.showVideoCamera()
        view.tracker.trackOpenedCamera("insertMenu")
    }
}

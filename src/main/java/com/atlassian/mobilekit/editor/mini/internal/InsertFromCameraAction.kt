/*
 * Given a media services hub, opens its photo camera, then records a camera opening with the
 * caller's input method on the view's tracker.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.editor.media.MediaServicesHub

internal class InsertFromCameraAction(private val view: EditorLightView, private val inputMethod: String) : (MediaServicesHub) -> Unit {
    override fun invoke(it: MediaServicesHub) {
        it.showCamera()
        view.tracker.trackOpenedCamera(inputMethod)
    }
}

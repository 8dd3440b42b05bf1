/*
 * Given a media services hub, opens its file picker, then records a file-picker opening with the
 * caller's input method on the view's tracker.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.editor.media.MediaServicesHub

internal class InsertFileAction(private val view: EditorLightView, private val inputMethod: String) : (MediaServicesHub) -> Unit {
    override fun invoke(it: MediaServicesHub) {
        it.showFilePicker()
        view.tracker.trackOpenedFilePicker(inputMethod)
    }
}

/*
 * Builds the insert-menu entries once, at construction, from the media and camera flags of a
 * Configuration.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.editor.core.internal.EditorInsertMenuItems
import com.atlassian.mobilekit.module.editor.Configuration
import com.atlassian.mobilekit.module.editor.toolbar.PopupItem

class InsertPopupData(config: Configuration) {
    val insertItems: List<PopupItem>

    init {
        // With media enabled but no camera, both takeIf calls give null and listOfNotNull drops
        // them, leaving [IMAGE, FILE]. With media disabled the list is empty, whatever the camera
        // flag says.
        insertItems = if (config.isMediaEnabled) listOfNotNull(
            EditorInsertMenuItems.IMAGE,
            EditorInsertMenuItems.FROM_CAMERA.takeIf { config.hasCameraOnDevice },
            EditorInsertMenuItems.FROM_VIDEO_CAMERA.takeIf { config.hasCameraOnDevice },
            EditorInsertMenuItems.FILE
        )
        else emptyList()
    }
}

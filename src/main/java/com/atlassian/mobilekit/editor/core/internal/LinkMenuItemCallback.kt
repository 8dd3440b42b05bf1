/*
 * Callbacks for link menu actions: open, edit and remove. Open and edit take optional string
 * metadata, which defaults to null.
 */
package com.atlassian.mobilekit.editor.core.internal

import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import java.util.HashMap

interface LinkMenuItemCallback {

    fun onLinkOpen(metadata: HashMap<String, String>? = null)

    /**
     * Edit also reports what triggered the link dialog's creation.
     */
    fun onLinkEdit(
        creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation,
        metadata: HashMap<String, String>? = null
    )

    fun onLinkRemove(inputMethod: InputMethodForUnlink)

}

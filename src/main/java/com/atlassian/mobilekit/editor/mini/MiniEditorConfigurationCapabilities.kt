package com.atlassian.mobilekit.editor.mini

import com.atlassian.mobilekit.module.editor.CONTENT_ENABLED_ALL

open class MiniEditorConfigurationCapabilities {
    /**
     * The content types the mini editor may offer; all of them unless a subclass says otherwise.
     */
    open val configuration: Int
        get() = CONTENT_ENABLED_ALL
}

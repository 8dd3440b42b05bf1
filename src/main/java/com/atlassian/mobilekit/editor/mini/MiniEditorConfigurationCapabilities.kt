package com.atlassian.mobilekit.editor.mini

open class MiniEditorConfigurationCapabilities {
    /**
     * Reading this always throws NullPointerException; it never returns a value.
     */
    val configuration: Int
        get() = throw NullPointerException()
}

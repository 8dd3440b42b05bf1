package com.atlassian.android.confluence.core.ui.page.editor

/**
 * interface used to be a Controller for the toolbar
 */
interface ToolbarController {
    /**
     * override to react when the editor is requesting to display on the screen.
     */
    fun showToolbar()

    /**
     * override to react when the editor is requesting to hide on the screen.
     */
    fun hideToolbar()
}

package com.atlassian.mobilekit.renderer.core.render

/**
 * A callback that will be called when an action mark is clicked
 */
interface ActionMarkListener {
    /**
     * Receives only the mark's attribute string, not the clicked text or view.
     */
    fun onActionMarkClicked(markAttr: String)
}

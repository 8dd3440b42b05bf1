/*
 * Declares a callback for each insert action of the media toolbar, some passing an input method or
 * trigger for analytics.
 */
package com.atlassian.mobilekit.module.editor

interface MediaToolbarCallback {
    fun onInsertActionBlockClicked(inputMethod: EditorAnalyticsTracker.InputMethodForActionNodes)
    fun onInsertDecisionBlockClicked()
    fun onInsertStatusClicked()
    fun onInsertBlockQuoteClicked()
    fun onInsertDividerClicked()
    fun onInsertLinkClicked(creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation)
    /**
     * The input method here is a free string, unlike the typed tracker values taken by the action
     * and link callbacks.
     */
    fun onInsertAttachImagifyClicked(inputMethod: String)
    fun onInsertAttachClicked(inputMethod: String)
    fun onInsertFileClicked(inputMethod: String)
    fun onInsertFromCameraImagifyClicked(inputMethod: String)
    fun onInsertFromCameraClicked(inputMethod: String)
    fun onInsertVideoFromCameraClicked()
    fun onInsertCodeBlockClicked()
    fun onInsertTableClicked()
    fun onInsertExpandClicked()
    fun onInsertPanelClicked()
    fun onInsertDrawingClicked()
}

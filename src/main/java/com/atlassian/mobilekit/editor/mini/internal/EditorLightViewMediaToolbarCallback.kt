/*
 * Light-editor toolbar callback that responds only to media insertion. Attach, camera photo,
 * camera video and file taps each wrap a media-hub action and hand it to the view's
 * callIfMediaEnabled. Block, panel, drawing, link and imagify taps have empty bodies and do
 * nothing.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import com.atlassian.mobilekit.module.editor.MediaToolbarCallback

class EditorLightViewMediaToolbarCallback(private val view: EditorLightView) : AbsMediaToolbarCallback() {
    override fun onInsertActionBlockClicked(inputMethod: EditorAnalyticsTracker.InputMethodForActionNodes) { /* no-op */ }
    override fun onInsertBlockQuoteClicked() { /* no-op */ }
    override fun onInsertCodeBlockClicked() { /* no-op */ }
    override fun onInsertDecisionBlockClicked() { /* no-op */ }
    override fun onInsertPanelClicked() { /* no-op */ }
    override fun onInsertDrawingClicked() { /* no-op */ }

    /**
     * The input method is passed into the action so the tracker can record how the picker was
     * opened.
     */
    override fun onInsertAttachClicked(inputMethod: String) {
        view.callIfMediaEnabled(InsertAttachAction(view, inputMethod))
    }

    override fun onInsertAttachImagifyClicked(inputMethod: String) { /* no-op */ }

    override fun onInsertFromCameraClicked(inputMethod: String) {
        view.callIfMediaEnabled(InsertFromCameraAction(view, inputMethod))
    }

    /**
     * No input method arrives here, so the action logs a fixed one.
     */
    override fun onInsertVideoFromCameraClicked() {
        view.callIfMediaEnabled(InsertVideoFromCameraAction(view))
    }

    override fun onInsertFromCameraImagifyClicked(inputMethod: String) { /* no-op */ }

    override fun onInsertFileClicked(inputMethod: String) {
        view.callIfMediaEnabled(InsertFileAction(view, inputMethod))
    }

    override fun onInsertLinkClicked(creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation) { /* no-op */ }
}

/*
 * Gives every insert action of the media toolbar callback an empty body, so a subclass overrides
 * only the inserts its toolbar shows and every other tap is dropped. The class is abstract, so it
 * is never used on its own; an instance always comes from a subclass.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import com.atlassian.mobilekit.module.editor.MediaToolbarCallback

/**
 * A media toolbar callback that ignores every insert; subclasses handle only the ones they offer.
 */
abstract class AbsMediaToolbarCallback : MediaToolbarCallback {
    /**
     * Each of these returns Unit without reading its argument, so the input method or trigger
     * passed in is ignored unless a subclass overrides the method.
     */
    override fun onInsertActionBlockClicked(inputMethod: EditorAnalyticsTracker.InputMethodForActionNodes) = Unit
    override fun onInsertDecisionBlockClicked() = Unit
    override fun onInsertStatusClicked() = Unit
    override fun onInsertBlockQuoteClicked() = Unit
    override fun onInsertDividerClicked() = Unit
    override fun onInsertLinkClicked(creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation) = Unit
    override fun onInsertAttachImagifyClicked(inputMethod: String) = Unit
    override fun onInsertAttachClicked(inputMethod: String) = Unit
    override fun onInsertFileClicked(inputMethod: String) = Unit
    override fun onInsertFromCameraImagifyClicked(inputMethod: String) = Unit
    override fun onInsertFromCameraClicked(inputMethod: String) = Unit
    override fun onInsertVideoFromCameraClicked() = Unit
    override fun onInsertCodeBlockClicked() = Unit
    override fun onInsertTableClicked() = Unit
    override fun onInsertExpandClicked() = Unit
    override fun onInsertPanelClicked() = Unit
    override fun onInsertDrawingClicked() = Unit
}

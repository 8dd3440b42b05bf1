/*
 * Turns editor events into named ConnieAnalyticsDispatcher.trackEvent calls, passing attributes as
 * alternating name and value arguments. Most methods send a fixed event name with no attributes.
 * The editor-type events carry a boolean isNewEditorType, and the publish events derive a size and
 * two content flags from the draft body.
 */
package com.atlassian.android.confluence.core.ui.page.editor

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage

class EditPageAnalytics(private val analytics: ConnieAnalyticsDispatcher) {

    /**
     * EditPageActivity passes editorType == LATEST, so true means the newer editor was opened.
     */
    fun trackEditScreenOpen(isNewEditor: Boolean) {
        analytics.trackEvent("edit.screen.open", "isNewEditorType", isNewEditor)
    }

    fun trackEditorTypeChanged(isNewEditor: Boolean) {
        analytics.trackEvent("edit.type.changed", "isNewEditorType", isNewEditor)
    }

    /**
     * size is the body's character count; the flags test plain substrings. For example, the body
     * "<p>hi</p><table>" gives size 16, hasTable true and hasMacro false.
     */
    fun trackPublishEdit(draftPage: DraftPage) {
        with(draftPage.body) {
            analytics.trackEvent("draft.publish.edit",
                    "size", length,
                    "hasTable", contains("<table"),
                    "hasMacro", contains("conf-macro")
            )
        }
    }

    /**
     * Sends the same attributes as trackPublishEdit under the create event name, so changes to one
     * should be made to both.
     */
    fun trackPublishCreate(draftPage: DraftPage) {
        with(draftPage.body) {
            analytics.trackEvent("draft.publish.create",
                    "size", length,
                    "hasTable", contains("<table"),
                    "hasMacro", contains("conf-macro")
            )
        }
    }

    fun trackEditorConflicts() {
        analytics.trackEvent("draft.conflicts.edit")
    }

    /**
     * Focus events come in create and edit variants, and the caller picks the one that matches its
     * flow.
     */
    fun trackEditorFocusCreate() {
        analytics.trackEvent("draft.content.focus.create")
    }

    fun trackEditorFocusEdit() {
        analytics.trackEvent("draft.content.focus.edit")
    }

    fun trackEditorTitleFocusCreate() {
        analytics.trackEvent("draft.title.focus.create")
    }

    fun trackEditorTitleFocusEdit() {
        analytics.trackEvent("draft.title.focus.edit")
    }

    fun trackEditorKeyboard() {
        analytics.trackEvent("format.keyboard")
    }

    fun trackEditorStyling() {
        analytics.trackEvent("format.styling")
    }

    fun trackEditorList() {
        analytics.trackEvent("format.list")
    }

    /**
     * Each format.styling.* event is a child name of format.styling and carries no attributes.
     */
    fun trackEditorFormatBold() {
        analytics.trackEvent("format.styling.bold")
    }

    fun trackEditorFormatItalic() {
        analytics.trackEvent("format.styling.italic")
    }

    fun trackEditorFormatHeadingOne() {
        analytics.trackEvent("format.styling.h1")
    }

    fun trackEditorFormatHeadingTwo() {
        analytics.trackEvent("format.styling.h2")
    }

    fun trackEditorFormatParagraph() {
        analytics.trackEvent("format.styling.paragraph")
    }

    fun trackEditorListBullets() {
        analytics.trackEvent("format.list.bullets")
    }

    fun trackEditorListNumbers() {
        analytics.trackEvent("format.list.numbers")
    }
}

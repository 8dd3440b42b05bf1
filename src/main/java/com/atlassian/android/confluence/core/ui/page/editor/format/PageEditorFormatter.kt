/*
 * Turns each formatting request into an analytics event followed by the matching call on a
 * PageEditor. The editor is held only weakly, so the formatter does not keep it alive. Once the
 * editor has been collected, get() yields null and the editor call is skipped, but the event is
 * still tracked.
 */
package com.atlassian.android.confluence.core.ui.page.editor.format

import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor
import java.lang.ref.WeakReference

internal class PageEditorFormatter(editor: PageEditor, private val analytics: EditPageAnalytics) :
    EditorFormatter {

    private val pageEditor = WeakReference<PageEditor?>(editor)

    override fun applyHeadingOne() {
        analytics.trackEditorFormatHeadingOne()
        // Heading level is a plain number: 1 here, 2 in applyHeadingTwo.
        this.pageEditor.get()?.setHeading(1)
    }

    override fun applyHeadingTwo() {
        analytics.trackEditorFormatHeadingTwo()
        this.pageEditor.get()?.setHeading(2)
    }

    override fun applyParagraph() {
        analytics.trackEditorFormatParagraph()
        this.pageEditor.get()?.setParagraph()
    }

    override fun applyBold() {
        analytics.trackEditorFormatBold()
        this.pageEditor.get()?.setBold()
    }

    override fun applyItalics() {
        analytics.trackEditorFormatItalic()
        this.pageEditor.get()?.setItalic()
    }

    override fun applyBullets() {
        analytics.trackEditorListBullets()
        this.pageEditor.get()?.setBullets()
    }

    override fun applyNumberedList() {
        analytics.trackEditorListNumbers()
        this.pageEditor.get()?.setNumbers()
    }

}

/*
 * Builds TinyMceEditorView in a Robolectric activity and, after each call, reads the last script
 * the shadow WebView evaluated, checking the exact text for the content and every formatting
 * button.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.app.Activity
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the web editor's page is told: the body as a script string, and each formatting button's command
 * (the format popup needs a soft keyboard, which a test host has not).
 */
@RunWith(AppTestRunner::class)
class TinyMceEditorViewTest {
    @Test
    fun contentAndFormattingReachTheEditorScript() {
        val view = TinyMceEditorView(Robolectric.buildActivity(Activity::class.java).setup().get(), null)
        // Runs the action on the view and then returns the last evaluated script, so each
        // assertion sees only its own call.
        fun sent(action: TinyMceEditorView.() -> Unit): String = view.apply(action).let { shadowOf(it).lastEvaluatedJavascript }

        // The body goes inside single quotes. The apostrophe becomes &#39;, the CR LF line break
        // is removed and the backslash is doubled.
        assertEquals("tinymce.activeEditor.setContent('<p>Ann&#39;s</p><p>a\\\\b</p>');",
            sent { setContent("<p>Ann's</p>\r\n<p>a\\b</p>") })
        assertEquals("tinymce.activeEditor.execCommand('Bold');", sent { applyBold() })
        assertEquals("tinymce.activeEditor.execCommand('Italic');", sent { applyItalics() })
        // Headings and the paragraph toggle a block format by its tag name.
        assertEquals("tinymce.activeEditor.execCommand('mceToggleFormat', false, 'h1');", sent { applyHeadingOne() })
        assertEquals("tinymce.activeEditor.execCommand('mceToggleFormat', false, 'h2');", sent { applyHeadingTwo() })
        assertEquals("tinymce.activeEditor.execCommand('mceToggleFormat', false, 'p');", sent { applyParagraph() })
        assertEquals("tinymce.activeEditor.execCommand('InsertOrderedList', false, {  'list-style-type': 'decimal'});",
            sent { applyNumberedList() })
        assertEquals("tinymce.activeEditor.execCommand('InsertUnorderedList', false, {  'list-style-type': 'disc'});",
            sent { applyBullets() })
    }
}

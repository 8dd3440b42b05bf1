/*
 * Checks rich text in both directions under Robolectric. The first test parses the JSON in doc
 * with ContentParser, renders it with Renderer into a Spanned, and compares the plain text and the
 * text under each kind of span. The second loads a small document into an EditorLightView, appends
 * typed text, writes the content out with toJson and renders that JSON again. Both tests end by
 * reading Renderer output, so the editor is judged by what survives the trip through JSON rather
 * than by its own view state.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.content.ContextWrapper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.mobilekit.editor.mini.MiniEditorComponent
import com.atlassian.mobilekit.editor.mini.MiniEditorConfigurationCapabilities
import com.atlassian.mobilekit.editor.mini.internal.EditorLightView
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.toJson
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.emoji.DefaultEmojiPreferences
import com.atlassian.mobilekit.module.emoji.Emoji
import com.atlassian.mobilekit.module.emoji.EmojiLoadingBridge
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener
import com.atlassian.mobilekit.module.mentions.Mention
import com.atlassian.mobilekit.module.mentions.MentionProvider
import com.atlassian.mobilekit.module.mentions.rest.MentionsResponse
import com.atlassian.mobilekit.servicelocator.DiContext
import com.atlassian.server.analytics.api.ServerScreenTracker
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import app.AppTestRunner
import com.atlassian.mobilekit.module.editor.content.ContentParser
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Rich text: a document rendered by the renderer, and a document typed into the mini editor. */
@RunWith(AppTestRunner::class)
class RichTextJobsTest {
    private val doc = """{"version": 1, "type": "doc", "content": [
        {"type": "heading", "attrs": {"level": 1}, "content": [{"type": "text", "text": "Plan"}]},
        {"type": "paragraph", "content": [{"type": "text", "text": "Read "}, {"type": "text", "text": "this",
            "marks": [{"type": "strong"}]}, {"type": "text", "text": " and "}, {"type": "text", "text": "that",
            "marks": [{"type": "link", "attrs": {"href": "https://example.com/that"}}]}]},
        {"type": "bulletList", "content": [{"type": "listItem", "content": [{"type": "paragraph", "content": [
            {"type": "text", "text": "first"}]}]}, {"type": "listItem", "content": [{"type": "paragraph", "content": [
            {"type": "text", "text": "second"}]}]}]},
        {"type": "paragraph", "content": [{"type": "text", "text": "ask "}, {"type": "mention",
            "attrs": {"id": "u1", "text": "@Ann"}}]}]}"""

    @Test
    fun rendererRendersADocument() {
        // setup() takes the activity through create, start and resume before it is handed to
        // Renderer as its context.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val out: Spanned = Renderer(activity).from(ContentParser.fromJson(doc))
        // Blocks and list items are joined by single newlines, with none at the end, and the list
        // adds no bullet characters to the text; the mention's text is followed by U+200B, a
        // zero-width space.
        assertEquals("Plan\nRead this and that\nfirst\nsecond\nask @Ann\u200B", out.toString())
        // Local helper that gives the text under each span of the given type, in the order
        // getSpans returns them; the lists below are compared in order, so they rely on that order
        // following the document.
        fun <T> spanned(type: Class<T>) = out.getSpans(0, out.length, type).map { out.substring(out.getSpanStart(it), out.getSpanEnd(it)) }
        // Only the heading is enlarged; paragraphs and list items keep the base size.
        assertEquals(listOf("Plan"), spanned(RelativeSizeSpan::class.java))
        // The heading is bold as well as enlarged, so two BOLD StyleSpans are expected; StyleSpans
        // with any other style are dropped before comparing.
        assertEquals(listOf("Plan", "this"), out.getSpans(0, out.length, StyleSpan::class.java)
            .filter { it.style == Typeface.BOLD }.map { out.substring(out.getSpanStart(it), out.getSpanEnd(it)) })
        // The link mark becomes a URLSpan that carries the href and covers only the linked word.
        assertEquals(listOf("https://example.com/that" to "that"), out.getSpans(0, out.length, URLSpan::class.java)
            .map { it.url to out.substring(out.getSpanStart(it), out.getSpanEnd(it)) })
        // One LeadingMarginSpan per list item, each ending before the item's newline.
        assertEquals(listOf("first", "second"), spanned(LeadingMarginSpan::class.java))
        // The mention becomes a single MentionSpan keeping the id from attrs, and its range takes
        // in the trailing U+200B.
        assertEquals(listOf("u1" to "@Ann\u200B"), out.getSpans(0, out.length, MentionSpan::class.java)
            .map { it.id to out.substring(out.getSpanStart(it), out.getSpanEnd(it)) })
    }

    @Test
    fun miniEditorTakesTypedTextWithAMentionAndGivesTheDocumentBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the host app's part: the mini editor's component, text and mentions only
        val component = object : MiniEditorComponent {
            // The component serves as its own media services factory, so the two methods below
            // answer every media request; both throw, so any media action in this test fails at
            // once.
            override val mediaServicesFactory get() = this
            override fun createMediaPicker(listener: MediaPickerListener) = throw UnsupportedOperationException("no media")
            override fun createMediaUploader(mediaCollection: MediaCollection?) = throw UnsupportedOperationException("no media")
            override fun createEmojiPreferences() = DefaultEmojiPreferences.getSharedInstance(activity)
            // Loads and clears do nothing, so no emoji image is ever fetched.
            override fun createLoader() = object : EmojiLoadingBridge {
                override fun loadEmojiInto(emoji: Emoji, imageView: ImageView) = Unit
                override fun clearEmojiFrom(imageView: ImageView) = Unit
            }
            override fun analyticsContextProvider() = object : AnalyticsContextProvider {
                override fun uiContext() = ServerScreenTracker.ui()
                override fun operationalContext() = ServerScreenTracker.operational()
                override fun trackContext() = ServerScreenTracker.track()
            }
            // Every query, whatever its text, completes at once with the same single Mention, so a
            // mention lookup never waits.
            override fun createMentionProvider() = object : MentionProvider {
                override fun queryMentions(query: String): Future<MentionsResponse> =
                    CompletableFuture.completedFuture(MentionsResponse(listOf(Mention(null, "u1", "ann", "Ann"))))
            }
            override fun createEmojiGetter() = EmojiGetter(activity)
            override fun createConfigurationCapabilities() = MiniEditorConfigurationCapabilities()
        }
        // The editor is built with a ContextWrapper over the activity that also implements
        // DiContext, whose getComponent hands out the component above.
        val editor = EditorLightView(object : ContextWrapper(activity), DiContext {
            override fun getComponent() = component
        })
        // The editor is placed in the activity's view hierarchy before its content is set.
        activity.setContentView(editor)
        editor.content = ContentParser.fromJson("""{"version": 1, "type": "doc", "content": [{"type": "paragraph",
            "content": [{"type": "text", "text": "ask "}, {"type": "mention", "attrs": {"id": "u1", "text": "@Ann"}}]}]}""")
        // Typing is imitated by appending to the editor's text after the mention; text!! fails the
        // test if the editor has no text.
        editor.text!!.append(" about the plan")

        // The content is written to JSON and parsed again, so the checks cover the serialised form
        // and not just the editor's in-memory content.
        val json = editor.content.toJson()
        val back = Renderer(activity).from(ContentParser.fromJson(json))
        // The typed words follow the mention's U+200B on the same line, so they stayed in the
        // mention's paragraph.
        assertEquals("ask @Ann\u200B about the plan", back.toString())
        // The mention came back as a mention node and not plain text: exactly one MentionSpan,
        // with id u1.
        assertEquals(listOf("u1"), back.getSpans(0, back.length, MentionSpan::class.java).map { it.id })
    }
}

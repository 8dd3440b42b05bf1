/*
 * Writes an emoji node into an Editable as text with spans, and reads those spans back into nodes.
 * from appends the chosen text and covers exactly that range with one of two spans: an EmojiSpan
 * carrying the drawable and the original attrs, or an UnknownEmojiMarker holding the node itself.
 * toContent reverses this for each span type. The drawable comes from a Handler, so the same
 * render works with or without an EmojiGetter.
 */
package com.atlassian.mobilekit.module.editor.render

import android.text.Editable
import android.text.Spanned
import android.text.style.RelativeSizeSpan

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.editor.render.span.EmojiSpan
import com.atlassian.mobilekit.module.editor.render.span.UnknownEmojiMarker
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * An emoji: its image (looked up by "id") over its unicode text ("text", else the "shortName"),
 * enlarged when the node is marked "enlarge". When the image isn't known yet the text is shown
 * under an [UnknownEmojiMarker], so an editor can render it again once emojis are loaded.
 */
class EmojiRender(config: BaseRenderer, private val handler: Handler) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        val id = Content.getAttrOrNull(content, Content.ATTR_ID)
        val shortName = Content.getAttrOrNull(content, Content.ATTR_SHORT_NAME)
        val fallback = Content.getAttrOrNull(content, Content.ATTR_TEXT)
        // Only an attr equal to the string "true" enlarges the emoji.
        val enlarge = Content.getAttrOrNull(content, Content.ATTR_ENLARGE_EMOJI) == "true"
        // An empty text attr counts as missing: with text "" and shortName ":smile:", ":smile:" is
        // shown.
        val source = fallback?.takeIf { it.isNotEmpty() } ?: shortName.orEmpty()
        // With neither text nor shortName, nothing is appended and the base render handles the
        // node alone.
        if (source.isEmpty()) {
            super.from(out, content)
            return
        }
        val getter = handler.emojiGetter
        // No id or no getter gives a null drawable, which leads to the marker below.
        val drawable = id?.let { if (enlarge) getter?.getEnlargedDrawableById(it) else getter?.getDrawableById(it) }
        // Taken before appending so the spans cover exactly the appended text. Appending ":smile:"
        // at length 10 spans 10 to 17.
        val at = out.length
        out.append(source)
        val span: Any = if (drawable != null) {
            EmojiSpan(drawable, source, id, fallback, shortName)
        } else {
            UnknownEmojiMarker(content)
        }
        // Exclusive at both ends, so text typed right before or after the emoji doesn't join its
        // span.
        out.setSpan(span, at, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (enlarge) {
            // Doubles the text size of the same range, whichever span was chosen above.
            out.setSpan(RelativeSizeSpan(ENLARGED_SIZE), at, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        super.from(out, content)
    }

    /**
     * An EmojiSpan builds a new emoji node from its stored id, shortName and text. A marker
     * returns the original node object unchanged, and any other span goes to the base render.
     */
    override fun toContent(substring: Spanned, span: Any?): Content? = when (span) {
        is EmojiSpan -> Content.emoji(span.id, span.shortName, span.fallback)
        is UnknownEmojiMarker -> span.emoji
        else -> super.toContent(substring, span)
    }

    /**
     * Where emoji images come from.
     */
    interface Handler {
        val emojiGetter: EmojiGetter?
    }

    /**
     * A null getter makes every emoji render through the unknown marker.
     */
    class DefaultHandler(override val emojiGetter: EmojiGetter?) : Handler

    private companion object {
        const val ENLARGED_SIZE = 2f
    }
}

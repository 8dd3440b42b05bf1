/*
 * Turns mention nodes into spanned text and back. from reads the id, text, access level and user
 * type attributes and builds a MentionSpan with the handler's current self check and click
 * listener. It then puts that span over the appended text. toContent reads the same fields back
 * off such a span to rebuild the node. Handler.selfMention is a var that is read on every render,
 * so changing it affects mentions rendered afterwards but not ones already in the text.
 */
package com.atlassian.mobilekit.module.editor.render

import android.text.Editable
import android.text.Spanned

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan
import com.atlassian.mobilekit.module.mentions.Mention
import com.atlassian.mobilekit.module.mentions.MentionClickListener
import com.atlassian.mobilekit.module.mentions.MentionsAnalyticsTracker
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A mention: its text ("@Name", from the "text" attr) followed by a zero-width space, both under a
 * [MentionSpan] for the "id". Mentions of the current user (per the handler's selfMention) look
 * different; taps go to the handler's listener.
 */
class MentionRender(
    config: BaseRenderer,
    private val handler: Handler,
    analyticsContextProvider: AnalyticsContextProvider?
) : TypeRender(config) {

    /**
     * One tracker per renderer, shared by every span it creates; it is built even when the
     * provider is null.
     */
    private val analyticsTracker = MentionsAnalyticsTracker(analyticsContextProvider)

    override fun from(out: Editable, content: Content) {
        val context = renderer.context
        // A mention without an id gets the empty string rather than null.
        val id = Content.getAttrOrEmptyString(content, Content.ATTR_ID)
        val text = Content.getAttrOrNull(content, Content.ATTR_TEXT)
        // Matched against the enum names, ignoring case; an unknown or missing level becomes null.
        val accessLevel = Content.getAttrOrNull(content, Content.ATTR_ACCESS_LEVEL)?.let { level ->
            Mention.AccessLevel.values().firstOrNull { it.name.equals(level, ignoreCase = true) }
        }
        val span = MentionSpan(
            context = context,
            accountId = id,
            text = text,
            isSelf = handler.selfMention,
            accessLevel = accessLevel,
            mentionUserType = Content.getAttrOrNull(content, Content.ATTR_USER_TYPE),
            analyticsTracker = analyticsTracker,
            listener = handler.mentionClickListener
        )
        val at = out.length
        out.append(span.displayMention()).append(ZERO_WIDTH_SPACE)
        // EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the mention out of the span.
        out.setSpan(span, at, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        super.from(out, content)
    }

    /**
     * The mention the span stands for; text without a mention span stays text.
     */
    override fun toContent(substring: Spanned, span: Any?): Content? {
        val mentionSpan = span as? com.atlassian.mobilekit.module.editor.render.span.MentionSpan
            ?: return super.toContent(substring, span)
        // The access level goes back as its enum name, which the case-insensitive match in from
        // reads again.
        return Content.mention(mentionSpan.id, mentionSpan.mention, mentionSpan.accessLevel?.name, mentionSpan.userType)
    }

    /**
     * Who the current user is (for self mentions) and where taps on mentions go.
     */
    interface Handler {
        var selfMention: ((str: String) -> Boolean)?
        val mentionClickListener: MentionClickListener?
    }

    class DefaultHandler(
        override var selfMention: ((str: String) -> Boolean)? = null,
        override val mentionClickListener: MentionClickListener? = null
    ) : Handler

    private companion object {
        const val ZERO_WIDTH_SPACE = '\u200b'
    }
}

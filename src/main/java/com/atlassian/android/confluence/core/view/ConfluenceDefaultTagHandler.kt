/*
 * Turns HTML anchors into clickable spans, sending links marked as attachments to an attachment
 * span and every other link to an overridable URL span. On an opening tag, a zero-width marker
 * holding the href is placed at the current end of the text, along with the tag attributes for
 * attachments. On the closing tag, the marker is taken back and removed, and any clickable spans
 * already inside the anchor's range are cleared. A single URL span then covers that range.
 */
package com.atlassian.android.confluence.core.view

import android.text.Editable
import android.text.Spannable
import android.text.style.ClickableSpan

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml
import com.atlassian.mobilekit.infrastructure.html.handler.DefaultTagHandler
import com.atlassian.mobilekit.module.atlaskit.staging.span.OverridableUrlSpan
import com.atlassian.mobilekit.module.atlaskit.staging.span.PrettyUrlSpan
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils

import org.xml.sax.Attributes

class ConfluenceDefaultTagHandler(
    private val linkConfig: AtlasHtml.LinkConfig,
    private val attachmentConfig: AttachmentConfig
) : DefaultTagHandler(linkConfig) {

    companion object {
        private const val LINKED_RESOURCE_TYPE = "data-linked-resource-type"
        private const val ATTACHMENT = "attachment"
    }

    private sealed class ConfluenceHrefMarker(href: String?) : DefaultTagHandler.HrefMarker(href) {
        class AttachmentHrefMarker(
            val attributes: Attributes?,
            href: String?
        ) : ConfluenceHrefMarker(href)

        class LinkHrefMarker(href: String?) : ConfluenceHrefMarker(href)
    }

    override fun anchorSpan(text: Editable, attributes: Attributes?, opening: Boolean) {
        if (opening) {
            setMarker(text, attributes)
        } else {
            handleClickOn(text)
        }
    }

    private fun setMarker(text: Editable, attributes: Attributes?) {
        val len = text.length
        val attachmentSpan = if (isAttachment(attributes)) {
            ConfluenceHrefMarker.AttachmentHrefMarker(attributes, attributes?.getValue("", "href"))
        } else {
            ConfluenceHrefMarker.LinkHrefMarker(attributes?.getValue("", "href"))
        }
        // SPAN_MARK_MARK keeps the zero-length marker ahead of text appended at its position, so
        // its start still shows where the anchor began.
        text.setSpan(attachmentSpan, len, len, Spannable.SPAN_MARK_MARK)
    }

    private fun handleClickOn(text: Editable) {
        val len = text.length
        val attachmentMarker = SpanUtils.getLast<ConfluenceHrefMarker>(text, ConfluenceHrefMarker::class.java)
        val where = text.getSpanStart(attachmentMarker)
        text.removeSpan(attachmentMarker)

        // Clears clickable spans left by nested markup so only the anchor's own span handles taps
        // in this range.
        removeInnerClickableSpans(text, where, len)

        // Adds no span when no marker was found, when the anchor enclosed no text (where == len,
        // as in an empty anchor), or when href was absent.
        if (attachmentMarker != null && where != len && attachmentMarker.href != null) {
            val urlAttachmentSpan: PrettyUrlSpan = if (attachmentMarker is ConfluenceHrefMarker.AttachmentHrefMarker) {
                AttachmentUrlSpan(
                    attachmentMarker.href,
                    attachmentMarker.attributes,
                    attachmentConfig.attachmentClickListener
                )
            } else { // Use Atlaskit OverridableUrlSpan for other links.
                OverridableUrlSpan(linkConfig.linkClickListener, attachmentMarker.href)
            }

            text.setSpan(urlAttachmentSpan, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun isAttachment(attrs: Attributes?): Boolean {
        // A null attrs yields null, so the check is false and the link is treated as an ordinary
        // one.
        return attrs?.getValue(LINKED_RESOURCE_TYPE) == ATTACHMENT
    }

    private fun removeInnerClickableSpans(text: Editable, anchorStartIndex: Int, anchorEndIndex: Int) {
        val clickables = text.getSpans(anchorStartIndex, anchorEndIndex, ClickableSpan::class.java)

        for (cs in clickables) {
            text.removeSpan(cs)
        }
    }
}

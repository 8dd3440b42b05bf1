package com.atlassian.android.confluence.core.view

import android.view.View

import com.atlassian.mobilekit.module.atlaskit.staging.span.PrettyUrlSpan

import org.xml.sax.Attributes

/**
 * Url span for attachments that gives the listener the first chance to handle a click
 * before falling back on the default behaviour.
 */
class AttachmentUrlSpan(
    private val url: String,
    private val attributes: Attributes?,
    private val onAttachmentClickListener: AttachmentConfig.OnAttachmentClickListener?
) : PrettyUrlSpan(url) {

    override fun onClick(widget: View) {
        // A null listener, or one returning false, falls back to PrettyUrlSpan's default click;
        // returning true skips it.
        if (onAttachmentClickListener == null || !onAttachmentClickListener.onAttachmentClicked(url, attributes)) {
            super.onClick(widget)
        }
    }
}

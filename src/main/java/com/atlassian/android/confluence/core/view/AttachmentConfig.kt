package com.atlassian.android.confluence.core.view

import org.xml.sax.Attributes

/**
 * Supplies the listener that gets first chance at clicks on attachment links.
 */
interface AttachmentConfig {

    interface OnAttachmentClickListener {
        /**
         * Callback method that is executed when an attachment link is clicked
         *
         * @param url the url of the link
         * @return Whether this callback has handled the click.  If false the
         * default link handling is used.
         */
        fun onAttachmentClicked(url: String, attributes: Attributes?): Boolean
    }

    /**
     * Null means attachment clicks always use the default link handling.
     */
    val attachmentClickListener: OnAttachmentClickListener?
}

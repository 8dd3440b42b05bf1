/*
 * A heading row for notification sections, showing text picked from a string array by section
 * ordinal.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.view

import android.content.Context
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationListHeading
import com.atlassian.android.confluence.core.view.ContentHeadingView
import com.atlassian.confluence.server.R

class NotificationHeadingView(context: Context):
        ContentHeadingView(context) {
    /**
     * Reuses the recently-viewed headings array. Its entries must follow NotificationSection
     * order; with fewer than five entries, indexing throws.
     */
    private val headings = context
            .resources
            .getStringArray(R.array.recently_viewed_headings)

    fun bind(data: NotificationListHeading) = bind(headings[data.section.ordinal])
}

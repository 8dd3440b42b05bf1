/*
 * A reply action from a notification counts as immediate only when it is a retry.
 */
package com.atlassian.android.confluence.core.notification

data class ReplyPushAction(
    override val notificationId: String,
    override val retry: Boolean,
    override val pageId: Long,
    val commentId: Long,
    val comment: String
): PushActionDetails() {
    override val immediateAction: Boolean
        get() = retry
}

/*
 * Data shared by every push action; immediateAction is true unless overridden.
 */
package com.atlassian.android.confluence.core.notification

sealed class PushActionDetails {
    abstract val notificationId: String
    abstract val retry: Boolean
    abstract val pageId: Long

    open val immediateAction: Boolean = true
}

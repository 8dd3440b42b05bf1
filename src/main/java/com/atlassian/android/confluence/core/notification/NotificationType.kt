package com.atlassian.android.confluence.core.notification

/**
 * The kinds of notification the app posts. [id] is the numeric id a notification is posted under,
 * next to its tag (the push's notification id), so a push and its retry notification for the same
 * tag are kept apart, and each fallback replaces the last.
 */
enum class NotificationType(val id: Int) {
    /** A loaded push message, tagged with its notification id. */
    PUSH(1),

    /** Offers to retry a like, save or reply that failed, tagged like the push it came from. */
    RETRY(2),

    /** Counts push messages that could not be loaded (tag "push_fallback"). */
    FALLBACK(3)
}

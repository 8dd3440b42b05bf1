/*
 * Outcome of a push action; message stays empty unless supplied.
 */
package com.atlassian.android.confluence.core.notification

data class PushActionResult(
        val success: Boolean,
        val actionDetails: PushActionDetails,
        val message: String = ""
)

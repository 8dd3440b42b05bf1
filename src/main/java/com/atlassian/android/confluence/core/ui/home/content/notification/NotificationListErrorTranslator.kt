/*
 * Wraps AuthorizedErrorTranslator for the notification list: its result passes through unchanged,
 * except that an UnmappedError on request code 1 becomes a PushDeleteError, so a failed delete
 * gets its own error. A null or any other request code keeps the delegate's result.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import com.atlassian.android.confluence.core.errors.exception.PushDeleteError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator

class NotificationListErrorTranslator(private val authorizedErrorTranslator: AuthorizedErrorTranslator) : ErrorTranslator {
    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        return authorizedErrorTranslator.translate(throwable, requestCode).let {
            // Request code 1 marks a notification delete request
            if (it is UnmappedError && requestCode == 1) {
                return@let PushDeleteError()
            } else {
                return@let it
            }
        }
    }
}

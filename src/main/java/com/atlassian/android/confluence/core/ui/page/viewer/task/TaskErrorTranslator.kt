/*
 * Turns a failure from a task update into the error shown to the user. The authorized translator
 * runs first, so any error it maps is passed through unchanged, and only errors it leaves unmapped
 * are replaced.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.task

import com.atlassian.android.confluence.core.errors.exception.TaskUpdateError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator

class TaskErrorTranslator(
    private val authorizedErrorTranslator: AuthorizedErrorTranslator
) : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        val mapped = authorizedErrorTranslator.translate(throwable, requestCode)

        return when {
            // Unmapped errors become a generic task update error, except for request code 1
            mapped is UnmappedError && requestCode != 1 -> TaskUpdateError()

            else -> mapped
        }
    }
}

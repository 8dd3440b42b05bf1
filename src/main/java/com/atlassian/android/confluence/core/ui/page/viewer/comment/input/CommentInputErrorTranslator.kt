/*
 * Turns failures from posting a comment or reply into app errors. It asks the authorized
 * translator first and substitutes a comment-specific error only when that translator reports the
 * failure as unmapped.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.input

import com.atlassian.android.confluence.core.errors.exception.CommentPostError
import com.atlassian.android.confluence.core.errors.exception.CommentReplyPostError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator

class CommentInputErrorTranslator(
        private val authorizedErrorTranslator: AuthorizedErrorTranslator
) : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        val translatedThrowable = authorizedErrorTranslator.translate(throwable, requestCode)
        // Any error the shared translator already recognizes passes through unchanged, and a null
        // requestCode falls to the new-comment branch.
        return if (translatedThrowable is UnmappedError) {
            // Request code 1 marks a reply; anything else is treated as a new comment
            when (requestCode) {
                1 -> CommentReplyPostError()
                else -> CommentPostError()
            }
        } else {
            translatedThrowable
        }
    }
}

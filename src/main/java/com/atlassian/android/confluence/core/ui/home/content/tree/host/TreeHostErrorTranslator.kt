/*
 * Translates tree host errors by first running the injected authorized translator. Only if that
 * yields an UnmappedError does it pick an error from the request code.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host

import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.exception.UnwatchSpaceError
import com.atlassian.android.confluence.core.errors.exception.WatchSpaceError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator

class TreeHostErrorTranslator(
    private val authorizedErrorTranslator: AuthorizedErrorTranslator
) : ErrorTranslator {
    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        var e = authorizedErrorTranslator.translate(throwable, requestCode)

        if (e is UnmappedError) {
            // A watch request yields WatchSpaceError and an unwatch request yields
            // UnwatchSpaceError. Any other code, or null, leaves the UnmappedError as it is, and
            // an error that was already mapped is never replaced.
            when (requestCode) {
                TreeHostPresenter.WATCH_SPACE_REQUEST_CODE -> e = WatchSpaceError()
                TreeHostPresenter.UNWATCH_SPACE_REQUEST_CODE -> e = UnwatchSpaceError()
            }
        }

        return e
    }
}

/*
 * Turns a search failure into a search-specific error. The authorized translator runs first and
 * its mapped result is returned as is; only when it gives back an UnmappedError is the original
 * throwable classified by type.
 */
package com.atlassian.android.confluence.core.ui.search

import com.atlassian.android.confluence.core.errors.exception.SearchGeneralError
import com.atlassian.android.confluence.core.errors.exception.SearchNetworkError
import com.atlassian.android.confluence.core.errors.exception.SearchTimeoutError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import java.io.IOException
import java.net.SocketTimeoutException

class SearchErrorTranslator(
    private val authorizedErrorTranslator: AuthorizedErrorTranslator
) : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        val authErrorTranslation = authorizedErrorTranslator.translate(throwable, requestCode)
        // SocketTimeoutException is a subclass of IOException, so it must be tested first, or
        // timeouts would be reported as network errors.
        if (authErrorTranslation is UnmappedError) {
            return when (throwable) {
                is SocketTimeoutException -> SearchTimeoutError()
                is IOException -> SearchNetworkError()
                else -> SearchGeneralError()
            }
        }
        return authErrorTranslation
    }
}

/*
 * Converts errors from page-viewer requests into the app's specific failure types, keyed by the
 * numeric request code. translate first delegates to the injected AuthorizedErrorTranslator. Only
 * when that returns UnmappedError does it choose a mapper by request code, and each mapper
 * inspects the original throwable rather than the delegate's result. The mappers share
 * isContentNotFoundError, so metadata, content and fresh-content requests agree on what counts as
 * not found.
 */
package com.atlassian.android.confluence.core.ui.page.viewer

import com.atlassian.android.confluence.core.errors.exception.AppExpectedError
import com.atlassian.android.confluence.core.errors.exception.AttachmentUnknownException
import com.atlassian.android.confluence.core.errors.exception.CommentFetchError
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingError
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingIOError
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingTimeoutError
import com.atlassian.android.confluence.core.errors.exception.ContentMetadataLoadingError
import com.atlassian.android.confluence.core.errors.exception.ContentMetadataNotFoundError
import com.atlassian.android.confluence.core.errors.exception.ContentNotFoundError
import com.atlassian.android.confluence.core.errors.exception.FreshContentLoadingError
import com.atlassian.android.confluence.core.errors.exception.FreshContentLoadingNetworkError
import com.atlassian.android.confluence.core.errors.exception.FreshContentNotFoundError
import com.atlassian.android.confluence.core.errors.exception.SpaceHasNoHomepageError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.isNotFound
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.android.confluence.core.model.error.NoHomepageError
import com.atlassian.android.confluence.core.model.error.NoMatchingContentError

import java.io.IOException
import java.net.SocketTimeoutException

class ViewPageErrorTranslator(
    private val authorizedErrorTranslator: AuthorizedErrorTranslator
) : ErrorTranslator {

    override fun translate(
        throwable: Throwable,
        requestCode: Int?
    ): Throwable {
        // The delegate's result is returned as is unless it is an UnmappedError; a null request
        // code, or one with no branch below, also leaves the UnmappedError in place.
        var err = authorizedErrorTranslator.translate(throwable, requestCode)
        // If defined, Map unmapped errors to known failures codes.
        if (err is UnmappedError) {
            // Content metadata requests
            if (requestCode == 3 ||
                requestCode == 4
            ) {
                err = mapContentMetadataError(throwable)
            } else if (requestCode == 5) {
                // Comment requests
                err = CommentFetchError()
            } else if (requestCode == 0 ||
                requestCode == 1
            ) {
                // Content requests
                err = mapContentError(throwable)
            } else if (requestCode == 2) {
                // Fresh content requests
                err = mapFreshContentError(throwable)
            } else if (requestCode == 6) {
                // Attachment requests
                err = mapAttachmentError(throwable)
            }
        }
        return err
    }

    private fun mapContentMetadataError(throwable: Throwable): Throwable =
        if (isContentNotFoundError(throwable)) ContentMetadataNotFoundError() else ContentMetadataLoadingError()

    /**
     * Branch order matters because SocketTimeoutException is a subclass of IOException, so the
     * timeout check must come first: a socket timeout on request 1 gives
     * ContentLoadingTimeoutError, while any other IOException gives ContentLoadingIOError. An
     * IOException that also counts as not found is classed as an I/O failure.
     */
    private fun mapContentError(throwable: Throwable): Throwable = when {
        throwable is SocketTimeoutException -> ContentLoadingTimeoutError()
        throwable is IOException -> ContentLoadingIOError()
        isContentNotFoundError(throwable) -> ContentNotFoundError()
        throwable is NoHomepageError -> SpaceHasNoHomepageError()
        else -> ContentLoadingError()
    }

    /**
     * Same order as mapContentError, but a socket timeout yields FreshContentLoadingError, the
     * same type as the catch-all branch, so the result does not separate a timeout from an unknown
     * fresh-content failure.
     */
    private fun mapFreshContentError(throwable: Throwable): Throwable = when {
        throwable is SocketTimeoutException -> FreshContentLoadingError()
        throwable is IOException -> FreshContentLoadingNetworkError()
        isContentNotFoundError(throwable) -> FreshContentNotFoundError()
        else -> FreshContentLoadingError()
    }

    /**
     * True for errors the isNotFound extension recognises, and for any NoMatchingContentError.
     */
    private fun isContentNotFoundError(throwable: Throwable): Boolean =
        throwable.isNotFound() || throwable is NoMatchingContentError

    /**
     * AppExpectedError instances pass through unchanged and keep their specific meaning; anything
     * else becomes a generic AttachmentUnknownException.
     */
    private fun mapAttachmentError(throwable: Throwable): Throwable =
        if (throwable !is AppExpectedError) {
            AttachmentUnknownException()
        } else {
            throwable
        }
}

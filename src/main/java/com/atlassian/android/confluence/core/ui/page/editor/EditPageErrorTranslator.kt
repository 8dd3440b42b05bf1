/*
 * Converts errors from page editing and publishing into app error types, chosen by request code.
 * Code 3 is mapped directly to EditPage* errors. Every other code goes to the authorized
 * translator first, and only when that returns UnmappedError for code 4 are publish-specific
 * errors used. For a bad request, the publish error carries a response parsed from the JSON error
 * body with Gson.
 */
package com.atlassian.android.confluence.core.ui.page.editor

import com.atlassian.android.confluence.core.errors.isBadRequest
import com.atlassian.android.confluence.core.errors.isConflict
import com.atlassian.android.confluence.core.errors.isForbidden
import com.atlassian.android.confluence.core.errors.isUnauthorized
import com.atlassian.android.confluence.core.errors.exception.EditPageGeneralError
import com.atlassian.android.confluence.core.errors.exception.EditPageNetworkError
import com.atlassian.android.confluence.core.errors.exception.EditPagePermissionError
import com.atlassian.android.confluence.core.errors.exception.PublishContentBadRequestError
import com.atlassian.android.confluence.core.errors.exception.PublishContentConflictError
import com.atlassian.android.confluence.core.errors.exception.PublishContentForbiddenError
import com.atlassian.android.confluence.core.errors.exception.PublishContentGeneralError
import com.atlassian.android.confluence.core.errors.exception.PublishContentNetworkError
import com.atlassian.android.confluence.core.errors.exception.PublishContentTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.google.gson.Gson
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class EditPageErrorTranslator(private val authorizedErrorTranslator: AuthorizedErrorTranslator) : ErrorTranslator {

    /**
     * A null requestCode takes the else branch. For example, with code 4 and an UnmappedError
     * result, a conflict becomes PublishContentConflictError.
     */
    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        return when (requestCode) {
            // Code 3 never calls the authorized translator's translate, only its
            // isSiteDisabledError check.
            3 -> mapDraftRequest(throwable)
            else -> {
                val authorizedErrorTranslatorError = authorizedErrorTranslator.translate(throwable, requestCode)
                if (authorizedErrorTranslatorError is UnmappedError && requestCode == 4) {
                    mapPublishPageError(throwable)
                } else {
                    authorizedErrorTranslatorError
                }
            }
        }
    }

    /**
     * Checks run in order, so an unauthorized error wins over timeout and site-disabled; anything
     * unmatched becomes EditPageGeneralError.
     */
    private fun mapDraftRequest(throwable: Throwable) = when {
        throwable.isUnauthorized() -> EditPagePermissionError()
        throwable is SocketTimeoutException -> EditPageNetworkError()
        authorizedErrorTranslator.isSiteDisabledError(throwable) -> SiteDisabledError()
        else -> EditPageGeneralError()
    }

    private fun mapPublishPageError(throwable: Throwable) = when {
        throwable.isForbidden() -> PublishContentForbiddenError()
        throwable.isConflict() -> PublishContentConflictError()
        throwable.isBadRequest() -> mapPublishPageBadRequestError(throwable)
        // SocketTimeoutException is a subclass of IOException, so this check must stay above the
        // IOException one, or timeouts would report as network errors.
        throwable is SocketTimeoutException -> PublishContentTimeoutError()
        throwable is IOException -> PublishContentNetworkError()
        else -> PublishContentGeneralError()
    }

    private fun mapPublishPageBadRequestError(throwable: Throwable): Throwable {
        // The caller only reaches this after isBadRequest; the cast sits outside the try, so a
        // failed cast is not caught here.
        val error = throwable as HttpException
        return try {
            // string() consumes the error body. A missing response or body, or JSON that fails to
            // parse, is caught, logged at debug and falls back to PublishContentGeneralError.
            val response = Gson().fromJson(error.response()!!.errorBody()!!.string(),
                    PublishContentBadRequestError.ErrorResponse::class.java)
            PublishContentBadRequestError(response)
        } catch (e: Exception) {
            Sawyer.unsafe.d(TAG, "Unable to map BadRequestError: [%s]", error)
            PublishContentGeneralError()
        }
    }

    companion object {
        /**
         * Log tag used by the debug message when a bad request body cannot be mapped.
         */
        private val TAG = EditPageErrorTranslator::class.java.simpleName
    }
}

/*
 * Maps errors from the recently viewed list: a forbidden error raised by either content-list
 * request becomes a SessionTimeoutError. Every other error goes to the MultiSourceTranslator built
 * from the authorized and content-list translators.
 */
package com.atlassian.android.confluence.core.ui.home.content.recent

import com.atlassian.android.confluence.core.errors.isForbidden
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.BaseContentListErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.MultiSourceTranslator
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListPresenter

/**
 * A forbidden response to a content list request is mapped to
 * [SessionTimeoutError] so that the UI shows the session timeout.
 */
class RecentlyViewedErrorTranslator : MultiSourceTranslator(
    AuthorizedErrorTranslator(),
    BaseContentListErrorTranslator()
) {
    override fun translate(
        throwable: Throwable,
        requestCode: Int?
    ): Throwable = if (isListRequest(requestCode) && throwable.isForbidden()) {
        SessionTimeoutError()
    } else {
        super.translate(throwable, requestCode)
    }

    /**
     * True only for the fresh and regular content list request codes; a null request code matches
     * neither, so it always falls through to the super translation.
     */
    private fun isListRequest(requestCode: Int?) =
        requestCode == BaseContentListPresenter.FRESH_CONTENT_LIST_REQUEST_CODE || requestCode ==
                BaseContentListPresenter.CONTENT_LIST_REQUEST_CODE
}

/*
 * Chooses a content-list error purely from the request code and ignores the throwable's type.
 */
package com.atlassian.android.confluence.core.errors.translator

import com.atlassian.android.confluence.core.errors.exception.ContentListError
import com.atlassian.android.confluence.core.errors.exception.ContentListRefreshError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListPresenter

class BaseContentListErrorTranslator : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        // For example, CONTENT_LIST_REQUEST_CODE gives ContentListError whatever actually failed,
        // while a null or any other code falls through to an UnmappedError naming the throwable's
        // class.
        return when (requestCode) {
            BaseContentListPresenter.CONTENT_LIST_REQUEST_CODE -> ContentListError()
            BaseContentListPresenter.FRESH_CONTENT_LIST_REQUEST_CODE -> ContentListRefreshError()
            else -> UnmappedError("Not translated error: " + throwable.javaClass.simpleName)
        }
    }
}

/*
 * Translates saved-list errors through the authorized and content-list translators, with
 * SaveToggleError as the default error.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved

import com.atlassian.android.confluence.core.errors.exception.SaveToggleError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.BaseContentListErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.MultiSourceTranslator

class SavedListErrorTranslator : MultiSourceTranslator(
    AuthorizedErrorTranslator(),
    BaseContentListErrorTranslator()
) {
    /**
     * Replaces the base default, so wherever MultiSourceTranslator falls back to its default the
     * result is a SaveToggleError.
     */
    override fun defaultError(): Throwable = SaveToggleError()
}

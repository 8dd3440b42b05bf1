/*
 * Translates page list errors with only the authorized translator in the MultiSourceTranslator,
 * and uses LoadPageError as the default error.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page

import com.atlassian.android.confluence.core.errors.exception.LoadPageError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.confluence.core.errors.translator.MultiSourceTranslator

class PageListErrorTranslator : MultiSourceTranslator(
    AuthorizedErrorTranslator()
) {
    override fun defaultError(): Throwable = LoadPageError()
}

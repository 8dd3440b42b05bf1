/*
 * The fallback translator for presenter classes that have no mapping.
 */
package com.atlassian.android.confluence.core.errors.translator

import com.atlassian.android.confluence.core.errors.exception.UnmappedError

/** Maps every error to an [UnmappedError]. */
class UnmappedErrorTranslator : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        // Both the throwable and requestCode are dropped, so no cause or message is kept.
        return UnmappedError()
    }
}

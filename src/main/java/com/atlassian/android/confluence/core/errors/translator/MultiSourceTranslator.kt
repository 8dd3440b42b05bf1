/*
 * An abstract base that combines several translators. Each one is asked in turn and the first
 * AppExpectedError wins; if none matches, the subclass default is used, and failing that, an
 * UnmappedError.
 */
package com.atlassian.android.confluence.core.errors.translator

import com.atlassian.android.confluence.core.errors.exception.AppExpectedError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError

/** Tries the translators in priority order and returns the first result that is an [AppExpectedError]. */
abstract class MultiSourceTranslator(private vararg val prioritizedTranslators: ErrorTranslator) : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        // firstNotNullOfOrNull is lazy, so translators after the first match are never called. For
        // example, with translators a and b, b runs only when a returns something that is not an
        // AppExpectedError.
        val result = prioritizedTranslators.firstNotNullOfOrNull {
            val translated = it.translate(throwable, requestCode)
            if (translated is AppExpectedError) translated else null
        } ?: defaultError()
        return result ?: UnmappedError("Not translated error:" + throwable.javaClass.simpleName)
    }

    /**
     * Subclasses override this to supply a fallback error; returning null leads to an
     * UnmappedError naming the throwable's class.
     */
    open fun defaultError(): Throwable? {
        return null
    }
}

/*
 * Maps network failures seen by signed-in screens to app errors. An unauthorized response becomes
 * a session timeout, a flagged 503 becomes a site-disabled error, and anything else becomes an
 * UnmappedError naming the throwable's class.
 */
package com.atlassian.android.confluence.core.errors.translator

import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.isHttpException
import com.atlassian.android.confluence.core.errors.isUnauthorized
import retrofit2.HttpException

class AuthorizedErrorTranslator : ErrorTranslator {

    override fun translate(throwable: Throwable, requestCode: Int?): Throwable {
        // Order matters: the unauthorized check runs first, so a throwable that matches both
        // checks yields SessionTimeoutError. requestCode is ignored.
        return when {
            throwable.isUnauthorized() -> SessionTimeoutError()
            isSiteDisabledError(throwable) -> SiteDisabledError()
            else -> UnmappedError("Not translated error: " + throwable.javaClass.simpleName)
        }
    }

    fun isSiteDisabledError(throwable: Throwable): Boolean {
        // The cast runs only after the 503 check passes, because && short-circuits. A missing
        // response or header compares null with "true" and gives false. The match is exact, so a
        // header value of "True" also gives false.
        return throwable.isHttpException(503) &&
            (throwable as HttpException).response()?.headers()
                ?.get(SERVER_MOBILE_APP_DISABLED_HEADER) == TRUE_STRING
    }

    companion object {
        private const val SERVER_MOBILE_APP_DISABLED_HEADER = "mobile-app-disabled"
        private const val TRUE_STRING = "true"
    }
}

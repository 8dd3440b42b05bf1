/*
 * AppExpectedError subtype carrying a Serializable ErrorResponse whose message can be read outside
 * it but set only within it.
 */
package com.atlassian.android.confluence.core.errors.exception

import java.io.Serializable

class PublishContentBadRequestError(val errorResponse: ErrorResponse) : AppExpectedError() {

    class ErrorResponse : Serializable {
        var message: String? = null
            private set
        private var statusCode: Int = 0
    }
}

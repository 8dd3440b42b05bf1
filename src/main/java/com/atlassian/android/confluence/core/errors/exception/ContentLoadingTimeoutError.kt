/*
 * AppExpectedError subtype with no cause or extra state, told apart only by class.
 */
package com.atlassian.android.confluence.core.errors.exception

class ContentLoadingTimeoutError : AppExpectedError()

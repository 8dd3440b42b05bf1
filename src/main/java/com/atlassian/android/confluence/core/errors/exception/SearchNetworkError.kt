/*
 * Cause-less AppExpectedError subtype that callers can distinguish only by its type.
 */
package com.atlassian.android.confluence.core.errors.exception

class SearchNetworkError : AppExpectedError()

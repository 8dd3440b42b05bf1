/*
 * AppExpectedError subtype with no cause or fields, identified solely by its class.
 */
package com.atlassian.android.confluence.core.errors.exception

class ContentLoadingError : AppExpectedError()

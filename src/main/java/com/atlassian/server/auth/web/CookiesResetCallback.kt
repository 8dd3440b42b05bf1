/*
 * One method with no arguments: the caller only signals that the reset is done.
 */
package com.atlassian.server.auth.web

/**
 * Told when the web view's cookies were reset, so the log-in page loads again from the start.
 */
interface CookiesResetCallback {
    fun onCookiesReset()
}

/*
 * The @JavascriptInterface annotation is what exposes the method to page script; such calls arrive
 * on a background thread of the WebView, not the main thread.
 */
package com.atlassian.server.auth.web

import android.webkit.JavascriptInterface

/**
 * The "Login" object the log-in page's script (asset password-input-check.js) calls: it reports
 * that the user typed into a password field, and [onCredentialsEntered] runs.
 */
class LoginWebInterface(private val onCredentialsEntered: () -> Unit) {

    @JavascriptInterface
    fun credentialsEntered() {
        onCredentialsEntered()
    }
}

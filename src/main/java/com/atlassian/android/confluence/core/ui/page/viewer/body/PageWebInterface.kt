package com.atlassian.android.confluence.core.ui.page.viewer.body

import android.webkit.JavascriptInterface

import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper

/**
 * A class to hold a proxy to expose handling C2JS methods to the JS layer in the app
 */
class PageWebInterface(
    private val navigationHelper: NavigationHelper,
    private val uiThreadExecutor: (Runnable) -> Boolean
) {

    /**
     * JavaScript calls this on a WebView background thread, so navigation is posted to the UI
     * thread. The executor's Boolean result is ignored.
     */
    @JavascriptInterface
    fun onAttachmentClicked(url: String) {
        uiThreadExecutor(
            Runnable {
                navigationHelper.openAttachment(url)
            }
        )
    }

    companion object
}

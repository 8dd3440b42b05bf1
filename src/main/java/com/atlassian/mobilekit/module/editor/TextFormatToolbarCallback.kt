/*
 * Default arguments in an interface apply only to Kotlin callers, so Java callers must pass the
 * input method themselves. onLinkClicked takes none.
 */
package com.atlassian.mobilekit.module.editor

/**
 * Text formatting actions of a toolbar. The input method names where the action came from (the
 * toolbar unless told otherwise, or e.g. "floatingToolbar").
 */
interface TextFormatToolbarCallback {
    fun onBoldClicked(inputMethod: String = TOOLBAR)
    fun onItalicClicked(inputMethod: String = TOOLBAR)
    fun onUnderlineClicked(inputMethod: String = TOOLBAR)
    fun onCodeClicked(inputMethod: String = TOOLBAR)
    fun onStrikeClicked(inputMethod: String = TOOLBAR)
    fun onLinkClicked()

    companion object {
        const val TOOLBAR = "toolbar"
    }
}

package com.atlassian.android.confluence.core.ui.page.editor

/**
 * interface used to inform the owner that back was pressed. If handled return true else false
 */
interface OnBackPressHandler {
    /**
     * override to react when back is pressed. Return true is you handle the back action else
     * return false
     */
    fun onBackPressed(): Boolean
}

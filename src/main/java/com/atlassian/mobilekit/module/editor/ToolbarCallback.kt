/*
 * Merges the toolbar callback interfaces into one type.
 */
package com.atlassian.mobilekit.module.editor

import com.atlassian.mobilekit.editor.core.internal.LinkMenuItemCallback

interface ToolbarCallback : MediaToolbarCallback,
    TextFormatToolbarCallback,
    ElementsToolbarCallback,
    SubmitClickListener,
    LinkMenuItemCallback {

    /**
     * Defaults to doing nothing, so overriding is optional.
     */
    fun insertDate() {}
}

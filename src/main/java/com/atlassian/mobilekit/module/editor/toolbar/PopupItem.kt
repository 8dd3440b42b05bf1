/*
 * A toolbar popup entry holding integer label and icon values, whose click simply runs its action
 * on the given callback.
 */
package com.atlassian.mobilekit.module.editor.toolbar

import com.atlassian.mobilekit.module.editor.ToolbarCallback

interface PopupItem {
    val label: Int
    val icon: Int
    val action: (ToolbarCallback) -> Unit

    fun onClick(callback: ToolbarCallback) {
        action(callback)
    }
}

/*
 * Routes taps on the floating toolbar's action menu to a ToolbarCallback, tagging most of them
 * with a floating-toolbar source so the callback can tell these taps apart.
 */
package com.atlassian.mobilekit.module.editor

import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import com.atlassian.mobilekit.editor.core.R
import com.atlassian.mobilekit.editor.core.internal.InputMethodForUnlink

internal class OnActionMenuItemClickListener(private val callback: ToolbarCallback) : ActionMenuView.OnMenuItemClickListener {

    /**
     * Returns true when the item id matches a handled format or link item, marking the tap
     * consumed; any other id returns false and leaves it unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {

            // Formatting taps pass the source as the plain string "floatingToolbar", while the
            // link edit and remove items use typed constants instead.
            R.id.action_bold -> {
                callback.onBoldClicked("floatingToolbar")
                true
            }

            R.id.action_italic -> {
                callback.onItalicClicked("floatingToolbar")
                true
            }
            R.id.action_underline -> {
                callback.onUnderlineClicked("floatingToolbar")
                true
            }
            R.id.action_code -> {
                callback.onCodeClicked("floatingToolbar")
                true
            }
            R.id.action_strike -> {
                callback.onStrikeClicked("floatingToolbar")
                true
            }
            // Link insert and open carry no source argument.
            R.id.action_link -> {
                callback.onLinkClicked()
                true
            }
            R.id.menu_link_toolbar_open -> {
                callback.onLinkOpen()
                true
            }
            R.id.menu_link_toolbar_edit -> {
                callback.onLinkEdit(EditorAnalyticsTracker.TriggerForLinkDialogCreation.FLOATING_TOOLBAR)
                true
            }
            R.id.menu_link_toolbar_remove_link -> {
                callback.onLinkRemove(InputMethodForUnlink.FLOATING_TOOLBAR)
                true
            }
            else -> {
                false
            }
        }
    }
}

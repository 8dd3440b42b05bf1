/*
 * Wraps another ActionMode.Callback2 for the editor's floating selection toolbar. It adds the
 * editor's menus before creation is passed on, gives clicks to the wrapped callback first and then
 * to the item listener, and finishes the mode when the listener handles one. It remembers the last
 * item the listener handled, so that closing after a link action keeps the wrapped callback's
 * action mode alive.
 */
package com.atlassian.mobilekit.module.editor

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import com.atlassian.mobilekit.editor.core.R

internal class EditorCallback(
    private val callback: ActionMode.Callback2,
    private val actionItemListener: ActionMenuView.OnMenuItemClickListener,
    private val linksEditingEnabled: Boolean = false,
    private val isUrlSelected: Boolean = false,
    private val onDestroyActionMode: (() -> Unit)? = null
) : ActionMode.Callback2() {

    private var clickedItemId: Int = 0

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // The editor's items are inflated before the wrapped callback runs, so that callback sees
        // them and can still change the menu.
        mode.menuInflater.inflate(R.menu.toolbar_floating, menu)
        if (linksEditingEnabled) {
            if (isUrlSelected) {
                mode.menuInflater.inflate(R.menu.menu_link_toolbar, menu)
            }

            // When a URL is selected, the link toolbar menu stands in for the plain link item, so
            // that item is hidden; when links editing is off, it keeps its default visibility.
            menu.findItem(R.id.action_link)?.apply {
                isVisible = !isUrlSelected
            }
        }

        return callback.onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return callback.onPrepareActionMode(mode, menu)
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        var handled = callback.onActionItemClicked(mode, item)

        if (!handled) {
            handled = actionItemListener.onMenuItemClick(item)
            if (handled) {
                // Stored before finish() because finishing the mode calls onDestroyActionMode,
                // which reads this id.
                clickedItemId = item.itemId
                mode.finish()
            }
        }

        return handled
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // by default this should destroy current action mode, but
        // in edit floating toolbar mode we need only close dialog (when buttons are changed,
        // it will re-initialize menu)
        if (clickedItemId != R.id.action_link && clickedItemId != R.id.menu_link_toolbar_edit) {
            callback.onDestroyActionMode(mode)
        }
        // Runs on every destroy, including the link cases where the wrapped callback is skipped.
        onDestroyActionMode?.let { it() }
    }

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        callback.onGetContentRect(mode, view, outRect)
    }
}

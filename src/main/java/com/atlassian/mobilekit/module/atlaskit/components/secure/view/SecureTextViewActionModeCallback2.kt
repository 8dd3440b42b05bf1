/*
 * Wraps an optional ActionMode.Callback2, strips every menu item whose id is in restrictedIds when
 * an action mode is created, and only then lets the wrapped callback see the menu; other calls
 * pass straight through, with fixed defaults when no callback exists.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureViewHelper.restrictedIds

open class SecureTextViewActionModeCallback2(private val callback: ActionMode.Callback2?) :
    ActionMode.Callback2() {
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return callback?.onActionItemClicked(mode, item) ?: false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        restrictedIds.forEach { id ->
            while (menu.findItem(id) != null) {
                menu.removeItem(id)
            }
        }
        // Without a wrapped callback, true still lets the action mode start.
        return callback?.onCreateActionMode(mode, menu) ?: true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return callback?.onPrepareActionMode(mode, menu) ?: false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        callback?.onDestroyActionMode(mode)
    }

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        callback?.onGetContentRect(mode, view, outRect)
    }
}

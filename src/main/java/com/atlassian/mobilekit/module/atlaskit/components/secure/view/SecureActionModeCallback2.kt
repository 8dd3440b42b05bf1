/*
 * Wraps a text-selection action mode so restricted clipboard and sharing entries never appear: on
 * creation it removes each id in SecureViewHelper.restrictedIds from the menu. Only destroy and
 * content-rect events reach the optional wrapped Callback2. Creation, preparation and item clicks
 * stay here and are not forwarded.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

open class SecureActionModeCallback2(private val callback: ActionMode.Callback2?) :
    ActionMode.Callback2() {
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Strip every restricted item, including duplicates, from the menu
        SecureViewHelper.restrictedIds.forEach {
            while (menu.findItem(it) != null) {
                menu.removeItem(it)
            }
        }
        // Returning true lets the action mode start with the trimmed menu.
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        callback?.onDestroyActionMode(mode)
    }

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        callback?.onGetContentRect(mode, view, outRect)
    }
}

/*
 * A WebView that routes every action-mode start through secureCallback. While security is
 * enforced, text-selection menus are built by the secure Callback2, which strips restricted items.
 * It also wraps the keyboard input connection so copy, cut and share context actions sent through
 * it are refused while enforcement holds.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.webkit.WebView

open class SecureWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Each overload passes the caller's callback through secureCallback before handing it to
     * WebView.
     */
    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return super.startActionMode(secureCallback(callback), type)
    }

    private fun secureCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
        // Null stays null, so the platform sees the same missing callback.
        if (callback == null) return null
        // A plain Callback is adapted into a Callback2 because the helper's wrapping variant
        // accepts only Callback2. The adapter forwards the four basic events and leaves
        // onGetContentRect at its default.
        val callback2 = callback as? ActionMode.Callback2 ?: object : ActionMode.Callback2() {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
                callback.onCreateActionMode(mode, menu)
            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
                callback.onPrepareActionMode(mode, menu)
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
                callback.onActionItemClicked(mode, item)
            override fun onDestroyActionMode(mode: ActionMode?) = callback.onDestroyActionMode(mode)
        }
        return SecureViewHelper.getActionModeCallback2(callback2)
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return super.startActionMode(secureCallback(callback))
    }

    override fun startActionModeForChild(originalView: View?, callback: ActionMode.Callback?): ActionMode? {
        return super.startActionModeForChild(
            originalView,
            secureCallback(callback)
        )
    }

    override fun startActionModeForChild(originalView: View?, callback: ActionMode.Callback?, type: Int): ActionMode? {
        return super.startActionModeForChild(
            originalView,
            secureCallback(callback),
            type
        )
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        // A null connection from WebView stays null. Otherwise it is wrapped with mutable set to
        // true.
        return super.onCreateInputConnection(outAttrs)?.let {
            CustomInputConnection(it, true)
        }
    }

    private class CustomInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {

        override fun performContextMenuAction(id: Int): Boolean {
            // Copy, cut and shareText requests arriving from the input method are reported as not
            // performed while enforcement holds.
            if (SecureViewHelper.isRestrictedMenuItem(id)) {
                return false
            }
            return super.performContextMenuAction(id)
        }
    }
}

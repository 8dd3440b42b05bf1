/*
 * A SearchView that, when security is enforced at construction, flags its query field's input type
 * and puts a Ctrl-shortcut key listener on that field. Every action-mode entry point asks
 * SecureViewHelper first. While security is enforced, it returns the helper's SecureActionMode in
 * place of starting one, so the given callback is never handed to the platform. Long click is
 * disabled while the clipboard is restricted.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SearchView
import com.atlassian.mobilekit.module.atlaskit.R

open class SecureSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.searchViewStyle
) : SearchView(context, attrs, defStyleAttr), View.OnKeyListener {

    init {
        if (SecureViewHelper.shouldEnforceSecurity()) {
            // OR keeps the existing input class and other flags and adds the visible-password
            // variation.
            inputType = inputType.or(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            // The query field is the support library's SearchAutoComplete found by its
            // support-library id, and the key listener is set on it.
            val searchSrcTextView = findViewById<SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
            searchSrcTextView.setOnKeyListener(this)
        }
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        // Under enforcement the helper's object is returned at once and super is not called.
        // Otherwise the helper returns null and the normal action mode starts. The three overloads
        // below follow the same rule.
        return SecureViewHelper.getActionMode() ?: super.startActionMode(callback, type)
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return SecureViewHelper.getActionMode() ?: super.startActionMode(callback)
    }

    override fun startActionModeForChild(originalView: View?, callback: ActionMode.Callback?): ActionMode? {
        return SecureViewHelper.getActionMode() ?: super.startActionModeForChild(originalView, callback)
    }

    override fun startActionModeForChild(originalView: View?, callback: ActionMode.Callback?, type: Int): ActionMode? {
        return SecureViewHelper.getActionMode() ?: super.startActionModeForChild(originalView, callback, type)
    }

    override fun isLongClickable(): Boolean {
        return !SecureViewHelper.isClipboardRestricted()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes Ctrl and Ctrl+Shift keys while the clipboard is restricted. A null event falls
        // through as unhandled.
        return event?.let { SecureViewHelper.checkForKeyShortcut(event) } ?: false
    }
}

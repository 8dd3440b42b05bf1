/*
 * A Material TextInputEditText with the same device-policy handling as the plain secure edit text.
 * Its selection callback is routed through SecureViewHelper, and its transformation method is
 * wrapped before window attach. Suggestions, long press and Ctrl shortcuts are turned off while
 * the clipboard is restricted. Copy, cut and share context ids are refused while either
 * restriction applies.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import com.atlassian.mobilekit.module.atlaskit.R
import com.google.android.material.textfield.TextInputEditText

open class SecureTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {
    init {
        setCustomSelectionActionModeCallback(SecureViewHelper.getActionModeCallback(customSelectionActionModeCallback))
    }

    /**
     * Skips null, so clearing the callback has no effect. Non-null callbacks are discarded in
     * favour of a secure callback whenever enforcement is on.
     */
    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        actionModeCallback?.let {
            super.setCustomSelectionActionModeCallback(SecureViewHelper.getActionModeCallback(it))
        }
    }

    override fun onAttachedToWindow() {
        applySecureTransformationIfRequired()
        super.onAttachedToWindow()
    }

    override fun isSuggestionsEnabled(): Boolean {
        return !SecureViewHelper.isClipboardRestricted()
    }

    override fun onKeyShortcut(keyCode: Int, event: KeyEvent): Boolean {
        // A Ctrl or Ctrl+Shift shortcut under clipboard restriction returns false without reaching
        // the superclass handling.
        if (SecureViewHelper.checkForKeyShortcut(event)) {
            return false
        }
        return super.onKeyShortcut(keyCode, event)
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Only copy, cut and shareText ids are refused here. Other ids, such as paste, still reach
        // super.
        if (SecureViewHelper.isRestrictedMenuItem(id)) {
            return false
        }
        return super.onTextContextMenuItem(id)
    }

    override fun isLongClickable(): Boolean {
        return !SecureViewHelper.isClipboardRestricted()
    }

    private fun applySecureTransformationIfRequired() {
        // Reassigns only when the helper produced a different object, which happens only under
        // enforcement.
        SecureViewHelper.getTransformationMethod(transformationMethod).takeIf {
            it != transformationMethod
        }?.let {
            transformationMethod = it
        }
    }
}

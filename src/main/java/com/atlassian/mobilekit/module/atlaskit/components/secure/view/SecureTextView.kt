/*
 * An AppCompatTextView whose text-selection action-mode callback is routed through
 * SecureViewHelper. While security is enforced, selection menus are built by the secure callback,
 * which removes restricted items.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import androidx.appcompat.widget.AppCompatTextView

open class SecureTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = (android.R.attr.textViewStyle)
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setCustomSelectionActionModeCallback(SecureViewHelper.getActionModeCallback(customSelectionActionModeCallback))
    }

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        // Null is ignored, leaving the current callback in place.
        actionModeCallback?.let {
            super.setCustomSelectionActionModeCallback(SecureViewHelper.getActionModeCallback(it))
        }
    }
}

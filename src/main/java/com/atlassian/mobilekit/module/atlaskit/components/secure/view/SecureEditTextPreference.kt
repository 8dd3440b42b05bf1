/*
 * An EditTextPreference whose dialog edit field swallows Ctrl shortcuts while the clipboard is
 * restricted. The key listener is installed only if security was enforced when the preference was
 * built. When it is, each bind of the dialog's EditText attaches it again.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.preference.EditTextPreference
import com.atlassian.mobilekit.module.atlaskit.R

open class SecureEditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextPreferenceStyle
) : EditTextPreference(context, attrs, defStyleAttr), EditTextPreference.OnBindEditTextListener,
    View.OnKeyListener {

    init {
        if (SecureViewHelper.shouldEnforceSecurity()) {
            setOnBindEditTextListener(this)
        }
    }

    override fun onBindEditText(editText: EditText) {
        editText.setOnKeyListener(this)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // True consumes the key event. A null event or an unrestricted clipboard gives false, so
        // normal key handling goes on.
        return event?.let { SecureViewHelper.checkForKeyShortcut(it) } ?: false
    }
}

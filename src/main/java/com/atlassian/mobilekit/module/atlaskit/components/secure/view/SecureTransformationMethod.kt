/*
 * A PasswordTransformationMethod subclass that passes all work to an optional wrapped
 * TransformationMethod rather than masking text itself. Text and focus events go to the wrapped
 * method, text-watcher events only when that method is also a TextWatcher. None of the overrides
 * call the superclass.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View

class SecureTransformationMethod(private val transformer: TransformationMethod?) : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
        // With no wrapped method the source is shown as is, and null becomes the empty string. For
        // example, "abc" is returned as "abc", not as masked dots.
        return if (transformer != null) transformer.getTransformation(source, view) else source ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each watcher callback is forwarded only to a wrapped method that also implements
        // TextWatcher. Otherwise it does nothing.
        if (transformer is TextWatcher) {
            transformer.onTextChanged(s, start, before, count)
        }
    }

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        transformer?.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect)
    }

    override fun afterTextChanged(s: Editable?) {
        if (transformer is TextWatcher) {
            transformer.afterTextChanged(s)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (transformer is TextWatcher) {
            transformer.beforeTextChanged(s, start, count, after)
        }
    }
}

/*
 * Shows five toggle buttons for bold, italic, underline, strikethrough and code marks. A tap flips
 * that button's checked state, then notifies the optional callback. setSelection rebuilds every
 * checked state from the spans it is given, then recomputes which buttons are enabled. While code
 * is checked, the other four buttons are disabled.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.atlassian.mobilekit.editor.mini.databinding.TextStyleToolbarBinding
import com.atlassian.mobilekit.module.editor.ToolbarCallback
import com.atlassian.mobilekit.renderer.core.render.span.CodeMarkSpan
import com.atlassian.mobilekit.renderer.core.render.span.StrikethroughMark
import com.atlassian.mobilekit.renderer.core.render.span.UnderlineMark

internal class TextStyleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * ConstraintLayout.
     */
    val binding: TextStyleToolbarBinding =
        TextStyleToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * When null, taps still toggle the buttons but nothing is notified.
     */
    var callback: ToolbarCallback? = null

    init {
        // The checked state flips before the callback runs, and enabled states are not recomputed
        // here; they are recomputed only in setSelection.
        binding.actionBold.setOnClickListener {
            binding.actionBold.isChecked = !binding.actionBold.isChecked
            callback?.onBoldClicked()
        }

        binding.actionItalic.setOnClickListener {
            binding.actionItalic.isChecked = !binding.actionItalic.isChecked
            callback?.onItalicClicked()
        }

        binding.actionUnderline.setOnClickListener {
            binding.actionUnderline.isChecked = !binding.actionUnderline.isChecked
            callback?.onUnderlineClicked()
        }

        binding.actionStrike.setOnClickListener {
            binding.actionStrike.isChecked = !binding.actionStrike.isChecked
            callback?.onStrikeClicked()
        }

        binding.actionCode.setOnClickListener {
            binding.actionCode.isChecked = !binding.actionCode.isChecked
            callback?.onCodeClicked()
        }
    }

    /**
     * All five are reset first, so any mark absent from the list ends up unchecked. An empty list
     * leaves every button unchecked and enabled, and duplicate spans just set true again.
     */
    fun setSelection(spans: List<Any>) {
        binding.actionBold.isChecked = false
        binding.actionItalic.isChecked = false
        binding.actionUnderline.isChecked = false
        binding.actionStrike.isChecked = false
        binding.actionCode.isChecked = false

        for (span in spans) {
            when {
                span is StyleSpan -> {
                    // Only an exact BOLD or ITALIC style matches, so Typeface.BOLD_ITALIC checks
                    // neither button.
                    when (span.style) {
                        Typeface.BOLD -> binding.actionBold.isChecked = true
                        Typeface.ITALIC -> binding.actionItalic.isChecked = true
                    }
                }
                span is UnderlineMark -> binding.actionUnderline.isChecked = true
                span is StrikethroughMark -> binding.actionStrike.isChecked = true
                span is CodeMarkSpan -> binding.actionCode.isChecked = true
            }
        }

        // Must run after the checked states are set, because it reads actionCode.
        enableDisableButtons()
    }

    private fun enableDisableButtons() {
        // For example, spans [StyleSpan(BOLD), CodeMarkSpan] leave bold checked but disabled,
        // while code stays enabled so it can be turned off.
        if (binding.actionCode.isChecked) {
            binding.actionBold.isEnabled = false
            binding.actionItalic.isEnabled = false
            binding.actionUnderline.isEnabled = false
            binding.actionStrike.isEnabled = false
            binding.actionCode.isEnabled = true
        } else {
            binding.actionBold.isEnabled = true
            binding.actionItalic.isEnabled = true
            binding.actionUnderline.isEnabled = true
            binding.actionStrike.isEnabled = true
            binding.actionCode.isEnabled = true
        }
    }
}

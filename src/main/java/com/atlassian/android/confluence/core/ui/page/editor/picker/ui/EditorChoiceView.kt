/*
 * A checkable picker row whose checked state lives in an inner RadioButton. Setup inflates the
 * row, places the secondary label just before the button, and fills both labels from XML
 * attributes. Checkable calls and the checked-change listener are forwarded to the button, with
 * this row reported as the source. The checked flag is saved and restored with the view's state.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintSet
import com.atlassian.android.confluence.core.R.styleable
import com.atlassian.android.confluence.core.databinding.ViewEditorChoiceBinding
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.server.auth.R

/**
 * Allows the display of the a view to pick an editor to that can be saved as the user's preference.
 */
internal class EditorChoiceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle), Checkable {

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding = ViewEditorChoiceBinding.inflate(LayoutInflater.from(context), this, true)
    private val vEditorButton: RadioButton = binding.vEditorButton

    init {
        // set id so that the secondary label can be constrained to the button's start
        vEditorButton.id = View.generateViewId()

        // The connect call needs the button's id, which is why it is generated first; the margin
        // is the key_line_xlarge dimension in pixels.
        val viewConstraints = ConstraintSet()
        val padding = context.getDimenPixels(R.dimen.key_line_xlarge)
        viewConstraints.clone(binding.vEditorItem)
        viewConstraints.connect(
            com.atlassian.confluence.server.R.id.vEditorSecondaryText,
            ConstraintSet.END,
            vEditorButton.id,
            ConstraintSet.START,
            padding
        )
        viewConstraints.applyTo(binding.vEditorItem)

        if (attributeSet != null) {
            // Attribute index 1 of the EditorChoiceView styleable fills the main label and index 0
            // the secondary one. Recycle releases the TypedArray once both are read.
            context.obtainStyledAttributes(attributeSet, styleable.EditorChoiceView).run {
                binding.vEditorText.text = getString(1)
                binding.vEditorSecondaryText.text =
                    getString(0)
                recycle()
            }
        }
    }

    /**
     * The Checkable methods all read or write the inner button, so a click on it and setChecked
     * share one state.
     */
    override fun isChecked(): Boolean = vEditorButton.isChecked

    override fun toggle() {
        vEditorButton.isChecked = !vEditorButton.isChecked
    }

    override fun setChecked(checked: Boolean) {
        vEditorButton.isChecked = checked
    }

    /**
     * Any earlier listener on the button is replaced; the callback receives this row instead of
     * the RadioButton.
     */
    fun setOnCheckedChangeListener(listener: OnEditorTypeChangedListener) {
        vEditorButton.setOnCheckedChangeListener { _, isChecked ->
            listener.onCheckedChanged(this, isChecked)
        }
    }

    /**
     * Wraps the parent state and the checked flag in one Bundle, under the two keys below.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putBoolean(IS_CHECKED, isChecked)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Setting the flag first fires the button's checked-change listener, so a group can
            // uncheck siblings during restore.
            isChecked = state.getBoolean(IS_CHECKED)
            super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
        } else {
            // Any other state type passes straight to the parent unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    interface OnEditorTypeChangedListener {

        fun onCheckedChanged(editorChoiceView: EditorChoiceView, isChecked: Boolean)
    }

    companion object {
        private const val IS_CHECKED = "is_checked"
        private const val SUPER_STATE = "super_state"
    }
}

/*
 * Lays out children in a line and makes the EditorChoiceView children act as a single-choice
 * group. Each one is tracked as it is added and given listeners that uncheck every other tracked
 * child, so at most one stays checked.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A custom radio group that controls the [RadioButton]'s clicking behavior.
 */
internal class EditorChoiceRadioGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private val editorChoiceViews = mutableListOf<EditorChoiceView>()

    /**
     * Overridden at this overload because the other addView variants and inflation route through
     * it; other child types are added untracked.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)

        if (child is EditorChoiceView) {
            editorChoiceViews.add(child)

            // Example: with A checked, clicking B unchecks A, then checks B; clicking an already
            // checked view keeps it checked rather than toggling it.
            child.setOnClickListener {
                editorChoiceViews.filter { it != child }.forEach { it.isChecked = false }
                child.isChecked = true
            }

            child.setOnCheckedChangeListener(object : EditorChoiceView.OnEditorTypeChangedListener {
                override fun onCheckedChanged(editorChoiceView: EditorChoiceView, isChecked: Boolean) {
                    // prevent the unchecking of the other views when the selected view itself is being unchecked
                    if (isChecked) {
                        // Covers checks that happen without a click, such as setChecked or
                        // restored state.
                        editorChoiceViews.filter { it != child }.forEach { it.isChecked = false }
                    }
                }
            })
        }
    }
}

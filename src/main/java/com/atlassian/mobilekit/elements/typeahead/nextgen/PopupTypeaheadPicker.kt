/*
 * Hosts the picker's list in a PopupWindow dropped below an anchor view. Setup makes the list the
 * popup's content and show opens the popup. Every finished layout then resizes the popup to the
 * list's height, never taller than maxHeight.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.elements.typeahead.R

/**
 * Shows the suggestions in a popup under the anchor view, as tall as its content up to the default
 * popup height.
 */
internal class PopupTypeaheadPicker<T, VH : RecyclerView.ViewHolder>(
    private val context: Context,
    provider: TypeaheadProvider<T, VH>,
    private val viewStrategy: TypeaheadViewStrategy.PopupViewStrategy,
    orientation: Typeahead.Orientation,
    onItemSelectedListener: ((T, Int) -> Unit)?,
    maxDisplayItemCount: Int,
    session: Session,
) : TypeaheadPicker<T, VH>(context, provider, orientation, onItemSelectedListener, maxDisplayItemCount, session) {

    private val maxHeight = context.getDimenPixels(R.dimen.typeahead_default_popup_height)

    private val popupWindow = PopupWindow(context).apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = maxHeight
        isOutsideTouchable = true
        // The popup is not focusable, so the editor keeps focus and the keyboard keeps typing into
        // it while the popup is open.
        isFocusable = false
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        elevation = context.getDimenPixels(R.dimen.typeahead_popup_window_elevation).toFloat()
        setBackgroundDrawable(ColorDrawable(context.getColorFromAttributes(R.attr.typeaheadPickerBackground)))
        // Closing the popup from outside ends the picker as well
        setOnDismissListener { if (items().isNotEmpty()) dismiss() }
    }

    override fun onSetup() {
        (recyclerView.parent as? ViewGroup)?.removeView(recyclerView)
        // The list is removed from whatever parent it had before it becomes the popup's content,
        // since a view can have only one parent.
        popupWindow.contentView = recyclerView
    }

    override fun onShow() {
        val anchor = viewStrategy.anchorView
        // A null window token means the anchor isn't attached to a window, and showing a popup
        // there fails. Showing is also skipped when the popup is already open.
        if (!popupWindow.isShowing && anchor.windowToken != null) {
            popupWindow.showAsDropDown(anchor)
        }
    }

    override fun onDismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    override fun onLayoutCompleted(contentHeight: Int) {
        if (popupWindow.isShowing && contentHeight > 0) {
            // With maxHeight at 480 px, a 300 px list gives a 300 px popup and a 700 px list is
            // held at 480. A height of 0 is ignored, so the popup never collapses to nothing.
            popupWindow.update(popupWindow.width, minOf(contentHeight, maxHeight))
        }
    }
}

/*
 * Renders a content tree into a ViewGroup. bind clears the view and, on a MaxHeightLinearLayout,
 * resets a running height total kept in a view tag and applies the height limit, then traverse
 * walks the tree. A DOC node has its children visited. Any other node goes to processor.process,
 * and a single resulting holder is inflated, filled by its own binder and added, wrapped in a
 * HorizontalScrollView when its type is scrollable. When a limit is set, each added view is
 * measured and its height is added to the tag, which traverse checks before each child.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.HorizontalScrollView
import androidx.core.view.updateLayoutParams

import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.renderer.widgets.MaxHeightLinearLayout

internal class HierarchyBinder(private val processor: ContentProcessor, private var maxHeightPx: Int) : ContentProcessor.Binder<ViewGroup, Content> {

    /**
     * Read again on every bind and added to each measured child height, so the running total also
     * counts the spacing between blocks.
     */
    private var textContentMarginPx: Int = 0

    override fun getViewType() = R.layout.composite_content

    override fun bind(model: Content, view: ViewGroup, renderer: Renderer) {
        textContentMarginPx = view.context.getDimenPixels(R.dimen.text_content_margin)
        // The view may be reused, so old children are removed and the stored total reset to 0; a
        // stale total would cut off new content too early.
        view.removeAllViews()
        (view as? MaxHeightLinearLayout)?.apply {
            resetChildrenMeasuredHeight()
            maxHeight = maxHeightPx
        }
        traverse(model, view, renderer)
    }

    @Suppress("ReturnCount")
    private fun traverse(model: Content, view: ViewGroup, renderer: Renderer) {
        // Only DOC nodes have their children walked here; any other node is rendered whole by its
        // own binder.
        if (goInside(model.type, model, view, renderer)) {
            model.content?.let {
                for (child in it) {
                    // Stop adding children once the measured height exceeds the limit
                    if (view is MaxHeightLinearLayout && maxHeightPx > 0 && view.getChildrenMeasuredHeight() > maxHeightPx) {
                        return
                    }
                    traverse(child, view, renderer)
                }
            }
        }
    }

    private fun goInside(type: Type?, content: Content, parent: ViewGroup, renderer: Renderer): Boolean {
        return if (type == Type.DOC) {
            true
        } else {
            // Only a result of exactly one holder is bound; an empty result or several holders add
            // nothing for this node.
            processor.process(content).also {
                if (it.size == 1) {
                    @Suppress("UNCHECKED_CAST")
                    bind(it[0] as ContentProcessor.Holder<View, Any?>, parent, renderer)
                }
            }
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <V : View, M> bind(holder: ContentProcessor.Holder<V, M>, parent: ViewGroup, renderer: Renderer) {
        // Inflated with attachToRoot false, so the view gets layout params from the parent but is
        // added later, possibly inside a scroll container.
        val view = LayoutInflater
            .from(renderer.context)
            .inflate(holder.binder.getViewType(), parent, false) as V
        holder.binder.bind(holder.content, view, renderer)

        var viewToAdd: View = view
        // Only Content models are checked for a scrollable type; any other model type is added as
        // inflated.
        holder.content.takeIf { it is Content }
            ?.let { it as? Content }
            ?.let { content ->

                if (content.type?.scrollable == true) {
                    val scrollContainer = HorizontalScrollView(renderer.context)
                    scrollContainer.isHorizontalFadingEdgeEnabled = true
                    scrollContainer.addView(view)

                    // WRAP_CONTENT lets the content grow wider than the screen so the scroll
                    // container can scroll horizontally; the bottom margin is cleared at the same
                    // time.
                    view.updateLayoutParams<MarginLayoutParams> {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        bottomMargin = 0
                    }
                    viewToAdd = scrollContainer
                }
            }
        parent.addView(viewToAdd)
        // A maxHeightPx of 0 turns the limit off. The inner view is measured, not the scroll
        // wrapper.
        if (maxHeightPx != 0) applyMaxHeight(view, parent)
    }

    private fun applyMaxHeight(child: View, parent: ViewGroup) {
        // The view is measured at the exact screen width with unbounded height, giving its natural
        // height. That height is only recorded when the parent is a MaxHeightLinearLayout.
        child.measure(
            MeasureSpec.makeMeasureSpec(Resources.getSystem().displayMetrics.widthPixels, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        (parent as? MaxHeightLinearLayout)?.addToChildrenMeasuredHeight(child.measuredHeight + textContentMarginPx)
    }
}

/**
 * A missing or non-Int tag counts as 0.
 */
private fun ViewGroup.getChildrenMeasuredHeight() =
    getTag(R.id.tag_measured_children_height) as? Int ?: 0

private fun ViewGroup.addToChildrenMeasuredHeight(childHeight: Int) {
    setTag(R.id.tag_measured_children_height, getChildrenMeasuredHeight() + childHeight)
}

private fun ViewGroup.resetChildrenMeasuredHeight() {
    setTag(R.id.tag_measured_children_height, 0)
}

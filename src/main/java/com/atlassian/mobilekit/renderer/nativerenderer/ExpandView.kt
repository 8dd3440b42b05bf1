/*
 * Collapsible Android view whose title toggles the visibility of a child renderer showing the
 * node's children, and each toggle is reported to an analytics tracker. setUp must be called to
 * fill the title and child document and to install the click handler. The expanded state lives in
 * the view and starts as false.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.renderer.RendererAnalyticsTracker
import com.atlassian.mobilekit.renderer.nativerenderer.databinding.ExpandViewBinding
import com.atlassian.mobilekit.servicelocator.ContextSearch

internal class ExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    private val analyticsTracker: RendererAnalyticsTracker = createAnalyticsTracker(context),
) : LinearLayout(context, attrs) {

    var expanded: Boolean = false
    /**
     * Inflated with attachToRoot true, so the expand layout becomes this view's children during
     * construction.
     */
    val binding: ExpandViewBinding = ExpandViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setUp(title: String, content: List<Content>?) {
        binding.expandViewTitle.text = title
        // A null list leaves the child renderer's current content untouched.
        content?.let { binding.expandChildRenderer.content = Content.contentListToDocument(it) }
        bindExpandLogic()
    }

    private fun bindExpandLogic() {
        // Each click flips expanded, then shows or hides the child renderer, mirrors the state in
        // the title's activated flag and reports the new value. Calling setUp again replaces this
        // listener but keeps expanded.
        binding.expandViewTitle.setOnClickListener {
            expanded = !expanded

            binding.expandChildRenderer.visibility = if (expanded) View.VISIBLE else View.GONE
            binding.expandViewTitle.isActivated = expanded
            analyticsTracker.trackExpandToggled(expanded)
        }
    }

    private companion object {
        /**
         * Looks the DI component up from the context and casts it; used only when no tracker is
         * passed in.
         */
        fun createAnalyticsTracker(context: Context): RendererAnalyticsTracker =
            RendererAnalyticsTracker(
                (ContextSearch.getDiContextAs(context, NativeRendererComponent::class.java) as NativeRendererComponent)
                    .analyticsContextProvider(),
                PlatformType.NATIVE,
            )
    }
}

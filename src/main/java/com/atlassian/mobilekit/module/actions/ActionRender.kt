/*
 * Builds a task item's span once its content has been written. When end() knows the item's text
 * range, it makes an ActionParam from the renderer's document context and the node's local id. It
 * also makes a DOCUMENT-context tracker fed with the list context that the parent list shared as
 * metadata, and a clickable ActionSpan whose checkbox starts from the node's state. From then on
 * the span owns the checked flag: each tap flips it, redraws, tracks and tells the listener.
 * Handler supplies that listener, and DefaultHandler supplies none unless one is given.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.util.StateSet
import android.view.View
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableSpan
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.ActionState
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.service.ActionParam
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A task item: its text on a plate with a checkbox, ticked when the "state" attr is DONE. Tapping
 * it flips the tick, reports the change to the handler's listener (with the document's container
 * and object and the item's local id) and to analytics.
 */
open class ActionRender(
    renderer: BaseRenderer,
    private val handler: Handler,
    private val analyticsContextProvider: AnalyticsContextProvider?
) : ActionDecisionBaseRender(renderer) {

    override fun end(out: Editable, context: Content) {
        super.end(out, context)
        // An empty or inverted range means the item has no text, so no plate or checkbox is drawn.
        if (end <= start) return
        val androidContext = renderer.context
        val documentContext = renderer.documentContext
        // Container and object come from the renderer's document context and are null when it has
        // none.
        val param = ActionParam(
            documentContext?.containerAri,
            documentContext?.objectAri,
            Content.getAttrOrEmptyString(context, Content.ATTR_LOCAL_ID)
        )
        val tracker = AnalyticsTrackerFactory(analyticsContextProvider).createAnalyticsTracker(
            UserContext.DOCUMENT,
            param,
            Content.getMetadata(context, ActionDecisionListContext::class.java)
        )
        // Any state that ActionState.from does not map to DONE starts the box unchecked.
        val done = ActionState.from(Content.getAttrOrNull(context, Content.ATTR_STATE)) == ActionState.DONE
        val span = ActionSpan(androidContext, done, param, handler.onActionCheckedListener, tracker)
        ActionSpanner.apply(androidContext, out, start, end, span)
    }

    /**
     * Where task checks go.
     */
    interface Handler {
        val onActionCheckedListener: OnActionCheckedListener?
    }

    class DefaultHandler(override val onActionCheckedListener: OnActionCheckedListener? = null) : Handler

    private object ActionSpanner : BaseSpanner() {
        fun apply(context: Context, spannable: Spannable, start: Int, end: Int, span: ActionSpan) {
            // Exclusive at both ends, unlike the editor markers, so text inserted at the edges
            // stays outside the task span.
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            applyPadding(context, spannable, start, end)
        }
    }

    /**
     * The task plate; its icon is a checkbox that shows the checked state.
     */
    private class ActionSpan(
        context: Context,
        private var checked: Boolean,
        private val param: ActionParam,
        private val listener: OnActionCheckedListener?,
        private val tracker: ActionsDecisionsAnalyticsTracker?,
        private val checkbox: Drawable = checkbox(context)
    ) : PlateSpan(context, context.getDrawableById(R.drawable.block_item_bg), checkbox), ClickableSpan {

        /**
         * Sets the drawable's state before the first draw, so a DONE task shows ticked straight
         * away.
         */
        init {
            showState()
        }

        /**
         * The order is: flip the local flag, update the drawable, redraw the widget, then report
         * the new value to analytics and the listener.
         */
        override fun onClick(widget: View) {
            checked = !checked
            showState()
            widget.invalidate()
            tracker?.trackActionChecked(checked)
            listener?.onActionChecked(param, checked)
        }

        private fun showState() {
            // The checked state picks the done drawable, and WILD_CARD matches the catch-all
            // entry, which gives the plain action icon.
            checkbox.state = if (checked) intArrayOf(android.R.attr.state_checked) else StateSet.WILD_CARD
        }

        companion object {
            /**
             * Entries are matched in the order they were added, so the checked entry must come
             * before the wildcard, which matches any state. Drawables that fail to load are
             * skipped.
             */
            fun checkbox(context: Context): Drawable = StateListDrawable().apply {
                context.getDrawableById(R.drawable.actions_ic_task_done)?.let { addState(intArrayOf(android.R.attr.state_checked), it) }
                context.getDrawableById(R.drawable.ic_action_item)?.let { addState(StateSet.WILD_CARD, it) }
            }
        }
    }
}

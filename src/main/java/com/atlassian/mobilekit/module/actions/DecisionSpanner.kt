/*
 * Marks a range as a decision by laying a DecisionSpan over it and then adding the base class's
 * top and bottom padding spans.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.text.Spannable
import android.text.Spanned

class DecisionSpanner : BaseSpanner() {
    fun apply(
        context: Context,
        spannable: Spannable,
        start: Int,
        end: Int
    ) {
        spannable.setSpan(DecisionSpan(context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        applyPadding(context, spannable, start, end)
    }
}

/*
 * Adds two vertical padding spans around a block of text: one with a top margin at its start and
 * one without at its last character. The padding is the configured dimension converted to pixels
 * and then doubled.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.module.renderer.core.VerticalPaddingSpan
import kotlin.math.min

open class BaseSpanner(
    private val verticalMarginInDp: Int = R.dimen.plate_padding_top
) {
    fun applyPadding(
        context: Context,
        spannable: Spannable,
        start: Int,
        end: Int
    ) {
        spannable.setSpan(
            VerticalPaddingSpan(paddingPx = getPadding(context), addTopMargin = true),
            start,
            min(start + 1, end - 1),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            VerticalPaddingSpan(paddingPx = getPadding(context), addTopMargin = false),
            end - 1,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun getPadding(context: Context) =
        PlateSpan.dpToPx(context, verticalMarginInDp) * 2
}

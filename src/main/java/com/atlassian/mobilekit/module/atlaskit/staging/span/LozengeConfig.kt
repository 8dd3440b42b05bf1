/*
 * Defines how a LozengeSpan is themed. Implementers must supply the text, background,
 * pressed-background and border colours for a given context. Truncation, radius factors, typeface
 * and padding have defaults that can be overridden.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span

import android.content.Context
import android.graphics.Typeface
import com.atlassian.mobilekit.androidextensions.dpToPx

/**
 * A config class used for theming [LozengeSpan]
 */
interface LozengeConfig {

    fun getTextColor(context: Context): Int
    fun getBackgroundColor(context: Context): Int
    fun getBackgroundPressedColor(context: Context): Int
    fun getBorderColor(context: Context): Int

    fun truncationBehaviour(): TruncationBehaviour = TruncationBehaviour.MIDDLE

    fun effectiveRadiusFactor(): Float = 0.7f

    fun radiusRatio(): Float = 0.5f

    fun typeface(): Typeface = Typeface.DEFAULT

    /**
     * The default padding is context.dpToPx(3f), so the pixel value depends on the context passed
     * in.
     */
    fun getPaddingPx(context: Context): Int = context.dpToPx(3f)

    enum class TruncationBehaviour {
        NONE, START, MIDDLE, END
    }
}

/*
 * Status lozenge span whose look comes from a StatusColor. The nested config gives LozengeSpan the
 * text and background colours, no border, a bold typeface, the corner factors and truncation at
 * the end.
 */
package com.atlassian.mobilekit.renderer.core.render.status

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.atlassian.mobilekit.module.atlaskit.staging.span.LozengeConfig
import com.atlassian.mobilekit.module.atlaskit.staging.span.LozengeSpan

internal class StatusLozenge(context: Context, color: StatusColor) :
    LozengeSpan(context, StatusLozengeConfig(color)) {

    /**
     * The body is empty, so tapping a status does nothing.
     */
    override fun onClick(widget: View) {
    }

    private class StatusLozengeConfig(private val color: StatusColor) : LozengeConfig {

        override fun radiusRatio(): Float {
            return 0.20f
        }

        override fun effectiveRadiusFactor(): Float {
            return 2.0f
        }

        override fun getTextColor(context: Context): Int {
            return context.getColor(color.textColor)
        }

        override fun getBackgroundColor(context: Context): Int {
            return context.getColor(color.backgroundColor)
        }

        override fun getBackgroundPressedColor(context: Context): Int {
            // The pressed colour is the same as the background, so a press shows no visible
            // change.
            return context.getColor(color.backgroundColor)
        }

        override fun getBorderColor(context: Context): Int {
            // In ARGB form, 0 is a fully transparent colour, so no border shows.
            return 0
        }

        override fun truncationBehaviour(): LozengeConfig.TruncationBehaviour {
            return LozengeConfig.TruncationBehaviour.END
        }

        override fun typeface(): Typeface = Typeface.DEFAULT_BOLD
    }
}

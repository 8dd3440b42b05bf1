/*
 * Image view that reads a tooltip string from its XML attributes and registers it with
 * TooltipCompat. Views built without an attribute set, or without the tooltip attribute, get no
 * tooltip.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.TooltipCompat

import com.atlassian.mobilekit.fabric.shared.R

open class TooltipImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attributeSet, defStyleAttr) {

    init {
        attributeSet?.let { attributes ->
            context.obtainStyledAttributes(attributes, R.styleable.TooltipImageView, defStyleAttr, 0).run {
                try {
                    val tooltipAttrValue = getString(R.styleable.TooltipImageView_tooltip)
                    if (tooltipAttrValue != null) {
                        TooltipCompat.setTooltipText(this@TooltipImageView, tooltipAttrValue)
                    }
                } finally {
                    // Recycling in finally releases the styled attributes even if reading the
                    // string throws.
                    recycle()
                }
            }
        }
    }
}
